// Stand-in for DMZ's WishManager: writes the default shenron.json and porunga.json under
// <world>/dragonminez/wishes when missing, then loads every wish file there (a file that is not a JSON array is logged
// and skipped).
package com.dragonminez.common.wish;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;

public class WishManager {
    public static final Map<String, JsonArray> WISHES = new TreeMap<>();
    private static final String DEFAULT_WISH = "[\n  {\n    \"name\": \"wish.%1$s.tp.name\",\n    \"description\": \"wish.%1$s.tp.desc\",\n"
            + "    \"type\": \"command\",\n    \"commands\": [\"dmzpoints add 10000 %%player%%\"]\n  }\n]\n";

    public static void loadWishes(MinecraftServer server) {
        Path dir = server.m_129843_(LevelResource.f_78182_).resolve("dragonminez/wishes");
        WISHES.clear();
        try {
            Files.createDirectories(dir);
            for (String dragon : List.of("shenron", "porunga")) {
                Path file = dir.resolve(dragon + ".json");
                if (!Files.exists(file)) Files.writeString(file, String.format(DEFAULT_WISH, dragon));
            }
            try (Stream<Path> files = Files.list(dir)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                    try {
                        WISHES.put(file.getFileName().toString().replace(".json", ""), JsonParser.parseString(Files.readString(file)).getAsJsonArray());
                    } catch (RuntimeException e) {
                        LogManager.getLogger().error("Failed to load wishes from {}: {}", file, e.getMessage());
                    }
                }
            }
        } catch (IOException e) { LogManager.getLogger().error("Failed to load wishes", e); }
        LogManager.getLogger().info("Loaded wishes of {}", WISHES.keySet());
    }
}
