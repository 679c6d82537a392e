// Stand-in for Minecraft's EntityArgument.players(): a player's name, or @a, @s, @p, found when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() { return new EntityArgument(); }
    @Override
    public String parse(String token) { return token; }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.m_81377_().m_6846_().m_11314_();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> source.m_81373_() == null ? List.of() : List.of(source.m_81373_());
            // Without a player source takes the first listed player, where Minecraft takes the one
            // nearest the source position.
            case "@p" -> source.m_81373_() != null ? List.of(source.m_81373_()) : all.stream().limit(1).toList();
            default -> all.stream().filter(p -> p.m_7755_().getString().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
