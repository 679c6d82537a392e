// Stand-in for Minecraft's ServerLevel: a dimension on the server, its day time and the players in it.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceLocation dimension) {
        super(new ResourceKey<>(dimension), false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }
    public void m_8615_(long time) { dayTime = time; }

    @Override
    public List<ServerPlayer> m_6907_() {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == this).toList();
    }
}
