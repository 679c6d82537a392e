/*
 * Registers one command tree with four subcommands: set, add, rejuvenate and reload. Each of the
 * first three takes an optional player selector; without one, the handler gets a one-element
 * collection holding the ServerPlayer taken from the source. The set, add and rejuvenate handlers
 * change the age in each target's AgeData capability, push it out through AgeSystem.syncAge, and
 * then send a summary back to the source. Reload rereads the configuration from disk and, when
 * that succeeds, resyncs every listed player.
 */
package com.zennera.dmzage.common.commands;

import com.zennera.dmzage.common.AgeConfig;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class AgeCommands {

    /**
     * The requires predicate sits on the root, so all four subcommands share the same source
     * check. For set, the number must be at least 1. For add, it is limited to -100 through 100.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("dmzage")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                                .executes(context -> setAge(
                                        context.getSource(),
                                        Collections.singleton(context.getSource().m_81375_()),
                                        IntegerArgumentType.getInteger(context, "number")))
                                .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                        .executes(context -> setAge(
                                                context.getSource(),
                                                EntityArgument.m_91477_(context, "player"),
                                                IntegerArgumentType.getInteger(context, "number"))))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(-100, 100))
                                .executes(context -> addAge(
                                        context.getSource(),
                                        Collections.singleton(context.getSource().m_81375_()),
                                        IntegerArgumentType.getInteger(context, "number")))
                                .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                        .executes(context -> addAge(
                                                context.getSource(),
                                                EntityArgument.m_91477_(context, "player"),
                                                IntegerArgumentType.getInteger(context, "number"))))))
                .then(Commands.m_82127_("rejuvenate")
                        .executes(context -> rejuvenate(
                                context.getSource(),
                                Collections.singleton(context.getSource().m_81375_())))
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                .executes(context -> rejuvenate(
                                        context.getSource(),
                                        EntityArgument.m_91477_(context, "player")))))
                .then(Commands.m_82127_("reload")
                        .executes(context -> reloadConfig(context.getSource()))));
    }

    /**
     * AgeSystem.reloadFromDisk returns an error text, or null on success. On failure, the text
     * goes back as an error and no resync happens. The method returns 1 in both cases.
     */
    private static int reloadConfig(CommandSourceStack source) {
        String error = AgeSystem.reloadFromDisk();
        if (error != null) {
            source.m_81352_(Component.m_237113_("§c" + error));
        } else {
            // When this accessor yields null, the resync is skipped, but the success message is
            // still sent.
            if (source.m_81377_() != null) {
                source.m_81377_().m_6846_().m_11314_().forEach(p ->
                        p.getCapability(AgeData.CAPABILITY).ifPresent(d -> AgeSystem.syncAge(p, d))
                );
            }
            source.m_288197_(() -> Component.m_237113_("§aDMZ Age configuration reloaded"), true);
        }
        return 1;
    }

    /**
     * Players without the AgeData capability are skipped without a message. They are still counted
     * in targets.size() for the summary.
     */
    private static int setAge(CommandSourceStack source, Collection<ServerPlayer> targets, int age) {
        for (ServerPlayer player : targets) {
            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                data.setAge(age);
                AgeSystem.syncAge(player, data);
            });
        }
        // With a single target, the message shows that player's name instead of a count.
        if (targets.size() == 1) {
            source.m_288197_(() -> Component.m_237113_("Set age to " + age + " for " + targets.iterator().next().m_7755_().getString()), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Set age to " + age + " for " + targets.size() + " players"), true);
        }
        return 1;
    }

    private static int addAge(CommandSourceStack source, Collection<ServerPlayer> targets, int delta) {
        for (ServerPlayer player : targets) {
            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                // The result is clamped so age never drops below 1. For example, age 30 with delta
                // -100 gives max(1, -70) = 1. The message still reports the requested delta, not
                // the change actually applied.
                int newAge = Math.max(1, data.getAge() + delta);
                data.setAge(newAge);
                AgeSystem.syncAge(player, data);
            });
        }
        if (targets.size() == 1) {
            source.m_288197_(() -> Component.m_237113_("Added " + delta + " years to " + targets.iterator().next().m_7755_().getString()), true);
        } else {
            source.m_288197_(() -> Component.m_237113_("Added " + delta + " years to " + targets.size() + " players"), true);
        }
        return 1;
    }

    /**
     * Only players strictly older than the configured rejuvenation age are lowered to it. Each
     * other player gets an error line. The return value is the number of players changed, so it is
     * 0 when nobody qualified.
     */
    private static int rejuvenate(CommandSourceStack source, Collection<ServerPlayer> targets) {
        int targetAge = AgeConfig.REJUVENATION_AGE.get();
        int count = 0;
        for (ServerPlayer player : targets) {
            // A missing capability reads as age 0. Such a player takes the else branch unless
            // targetAge is negative. For example, with targetAge 20, age 45 is set to 20 and count
            // becomes 1, while age 20 fails the strict comparison.
            int currentAge = player.getCapability(AgeData.CAPABILITY).map(AgeData::getAge).orElse(0);
            if (currentAge > targetAge) {
                player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                    data.setAge(targetAge);
                    AgeSystem.syncAge(player, data);
                });
                count++;
            } else {
                source.m_81352_(Component.m_237113_("Player " + player.m_7755_().getString() + " is already " + currentAge + " (min age required: > " + targetAge + ")"));
            }
        }
        if (count > 0) {
            if (count == 1) {
                source.m_288197_(() -> Component.m_237113_("Rejuvenated 1 player to age " + targetAge), true);
            } else {
                // count changes inside the loop, so the lambda captures this fixed copy instead.
                int finalCount = count;
                source.m_288197_(() -> Component.m_237113_("Rejuvenated " + finalCount + " players to age " + targetAge), true);
            }
        }
        return count;
    }
}
