// Stand-in for Minecraft's EntityRenderDispatcher (nothing is drawn in the stand-in).
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
