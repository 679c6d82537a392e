// Stand-in for Minecraft's MultiBufferSource (nothing is drawn in the stand-in).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
