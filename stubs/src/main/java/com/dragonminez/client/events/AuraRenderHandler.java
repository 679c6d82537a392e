// Stand-in for DMZ's AuraRenderHandler: each aura or spark sets its matrix from the pose, then draws (nothing is drawn
// in the stand-in; the pose keeps its scale).
package com.dragonminez.client.events;

import com.dragonminez.client.util.AuraRenderQueue;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

import org.joml.Matrix4f;

public class AuraRenderHandler {
    public static void renderPulseAura(AuraRenderQueue.AuraRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, EntityRenderDispatcher dispatcher, Minecraft mc) {
        new Matrix4f().set(poseStack.pose());
    }

    public static void renderFirstPersonAura(AuraRenderQueue.FirstPersonAuraEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, EntityRenderDispatcher dispatcher, Minecraft mc) {
        new Matrix4f().set(poseStack.pose());
    }

    public static void renderSparkEntry(AuraRenderQueue.SparkRenderEntry entry, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, EntityRenderDispatcher dispatcher, Minecraft mc) {
        new Matrix4f().set(poseStack.pose());
    }
}
