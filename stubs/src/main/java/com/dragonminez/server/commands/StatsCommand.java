// Stand-in for DMZ's StatsCommand: "dmzstats reset [players]" clears the players' forms.
package com.dragonminez.server.commands;

import com.dragonminez.common.stats.StatsCapability;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("dmzstats").requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("reset")
                        .executes(context -> resetStats(context.getSource(), Collections.singleton(context.getSource().m_81375_()), "all", false))
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .executes(context -> resetStats(context.getSource(), EntityArgument.m_91477_(context, "players"), "all", false)))));
    }

    public static int resetStats(CommandSourceStack source, Collection<ServerPlayer> players, String scope, boolean typeSelected) {
        for (ServerPlayer player : players) {
            player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> stats.getCharacter().setActiveFormGroup(""));
        }
        source.m_288197_(() -> Component.m_237113_("Reset the stats of " + players.size() + " player(s)"), true);
        return players.size();
    }
}
