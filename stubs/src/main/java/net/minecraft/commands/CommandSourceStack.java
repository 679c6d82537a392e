// Stand-in for Minecraft's CommandSourceStack: who runs a command (the console or a player) and at which permission
// level; its messages go to the server's console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    public ServerPlayer m_81373_() { return player; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer m_81377_() { return server; }
    /**
     * Ignores broadcast and writes to the console even for a player, unlike Minecraft, which
     * messages the source itself.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { server.out.accept(message.get().getString()); }
    public void m_81352_(Component message) { server.out.accept(message.getString()); }
}
