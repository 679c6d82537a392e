// Stand-in for Minecraft's MinecraftServer: the world folder, the levels minecraft:overworld and
// dragonminez:time_chamber, the player list, the command dispatcher and the console that its messages go to.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    public Consumer<String> out = System.out::println;
    public final Map<ResourceLocation, ServerLevel> levels = new LinkedHashMap<>();
    private final Path worldPath;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path gameDir) {
        worldPath = gameDir.resolve("world");
        for (String dimension : new String[] {"minecraft:overworld", "dragonminez:time_chamber"}) {
            levels.put(ResourceLocation.parse(dimension), new ServerLevel(this, ResourceLocation.parse(dimension)));
        }
    }

    public Path m_129843_(LevelResource resource) { return worldPath.resolve(resource.id()).normalize(); }
    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129783_() { return levels.values().iterator().next(); }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** The console's command source, at permission level 4. */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4); }

    /** Runs a command as the source; a syntax error is sent back to it as a failure. */
    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
