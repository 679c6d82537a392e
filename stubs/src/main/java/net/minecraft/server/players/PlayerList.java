// Stand-in for Minecraft's PlayerList: the players on the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11255_(String name) {
        // Case-sensitive, unlike Minecraft, which ignores case here.
        return players.stream().filter(p -> p.m_7755_().getString().equals(name)).findFirst().orElse(null);
    }
}
