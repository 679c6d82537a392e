// Stand-in for Minecraft's AbstractClientPlayer: the client's copy of a player, with the server player's entity id.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, String name, int id) { super(level, name, id); }
}
