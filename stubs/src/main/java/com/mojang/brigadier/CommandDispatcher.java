// Stand-in for Brigadier's CommandDispatcher: walks the registered nodes word by word, checking each node's
// requirement, and runs the command of the last one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();
    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String token : input.trim().split("\\s+")) {
            CommandSyntaxException error = null;
            ArgumentBuilder<S, ?> next = null;
            // Takes the first child whose requirement passes and that accepts the word, and never
            // backtracks, unlike Brigadier, which parses every matching branch and keeps the best
            // one.
            for (ArgumentBuilder<S, ?> child : options) {
                if (!child.requirement.test(source)) continue;
                try {
                    Object value = child.match(token);
                    if (value != null) {
                        next = child;
                        arguments.put(child.name, value);
                        break;
                    }
                } catch (CommandSyntaxException e) { if (error == null) error = e; }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            node = next;
            options = next.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
