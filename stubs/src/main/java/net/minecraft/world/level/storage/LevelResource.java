// Stand-in for Minecraft's LevelResource: a folder inside the world folder (ROOT is the world folder itself).
package net.minecraft.world.level.storage;

public record LevelResource(String id) { public static final LevelResource f_78182_ = new LevelResource("."); }
