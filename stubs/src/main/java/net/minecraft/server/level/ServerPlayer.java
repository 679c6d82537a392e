// Stand-in for Minecraft's ServerPlayer: a player on the server, in one of its levels, with a permission level.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public int permissionLevel;
    public ServerPlayer(ServerLevel level, String name, int id) { super(level, name, id); }
    public void changeLevel(ServerLevel target) { level = target; }

    /** The player's own command source. */
    public CommandSourceStack m_20203_() { return new CommandSourceStack(m_20194_(), this, permissionLevel); }
}
