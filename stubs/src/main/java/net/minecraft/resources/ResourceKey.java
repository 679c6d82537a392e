// Stand-in for Minecraft's ResourceKey: a registry entry's id (here a level's dimension).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() { return location; }
}
