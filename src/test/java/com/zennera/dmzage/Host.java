/*
 * Gives the tests one shared server and a way to drive it by console lines. OUT collects every
 * output line; run() clears it, executes its lines in order and returns a copy, so each call sees
 * only its own output. server() and run() are synchronized, so lines from concurrent calls cannot
 * mix in OUT. player() and data() look players up by name, and data() throws
 * NoSuchElementException when the player has no AgeData capability.
 */
package com.zennera.dmzage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.zennera.dmzage.common.AgeData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.host.Console;

/** The stand-in server, started once for all tests in a fresh game folder; run() feeds it console lines. */
final class Host {
    private static final List<String> OUT = new ArrayList<>();

    static synchronized MinecraftServer server() {
        // Only the first call starts the server; later calls return the running one.
        if (Console.server == null) {
            // Files.walk throws on a folder that does not exist, hence the exists check.
            try (Stream<Path> files = Files.exists(FMLPaths.GAMEDIR.get()) ? Files.walk(FMLPaths.GAMEDIR.get()) : Stream.empty()) {
                // Reverse order puts each file ahead of its parent folder, because a folder must
                // be empty before it can be deleted; a failed delete() is ignored.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                Console.start().out = OUT::add;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return Console.server;
    }

    static synchronized List<String> run(String... lines) {
        server();
        OUT.clear();
        for (String line : lines) Console.exec(line);
        // A copy, so the next run() clearing OUT does not empty the list the caller holds.
        return new ArrayList<>(OUT);
    }

    /** Lets every player leave, so that each test starts with an empty server. */
    static void leaveAll() {
        // Each leave goes through run(), so afterwards OUT holds only the output of the last
        // leave.
        server().m_6846_().m_11314_().forEach(player -> run("leave " + player.m_7755_().getString()));
    }

    static ServerPlayer player(String name) {
        return server().m_6846_().m_11255_(name);
    }

    static AgeData data(String name) {
        return player(name).getCapability(AgeData.CAPABILITY).resolve().orElseThrow();
    }

    static String show(String name) {
        // Returns the first output line of show.
        return run("show " + name).get(0);
    }
}
