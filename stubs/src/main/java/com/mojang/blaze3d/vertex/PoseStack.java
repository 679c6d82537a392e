// Stand-in for Minecraft's PoseStack: one pose matrix that keeps its scale.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Matrix4f pose = new Matrix4f();
    /**
     * Scales only the pose; Minecraft's also scales the normal matrix.
     */
    public void m_85841_(float x, float y, float z) { pose.scale(x, y, z); }
    public Matrix4f pose() { return pose; }
}
