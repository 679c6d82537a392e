// Stand-in for Minecraft's RenderType (nothing is drawn in the stand-in).
package net.minecraft.client.renderer;

public class RenderType {
}
