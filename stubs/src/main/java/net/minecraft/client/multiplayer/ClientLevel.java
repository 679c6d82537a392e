// Stand-in for Minecraft's ClientLevel: the client's copies of the players, looked up by entity id.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final Map<Integer, AbstractClientPlayer> players = new ConcurrentHashMap<>();
    public ClientLevel() { super(new ResourceKey<>(ResourceLocation.parse("minecraft:overworld")), true); }
    /**
     * Finds only players; the real ClientLevel returns any entity with the id.
     */
    public Entity m_6815_(int id) { return players.get(id); }
    @Override
    public List<AbstractClientPlayer> m_6907_() { return List.copyOf(players.values()); }
}
