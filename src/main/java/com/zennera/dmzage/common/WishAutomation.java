/*
 * Adds a rejuvenation wish to the shenron.json and porunga.json wish lists. After the server
 * starts, it looks in dragonminez/wishes/ under the path resolved from LevelResource.f_78182_ and
 * lets processWishFile append the wish to each file that lacks it. WishManager reloads only if at
 * least one file was rewritten.
 */
package com.zennera.dmzage.common;

import com.dragonminez.common.wish.WishManager;
import com.zennera.dmzage.DMZAge;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DMZAge.MODID)
public class WishAutomation {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        MinecraftServer server = event.getServer();

        Path worldPath = server.m_129843_(LevelResource.f_78182_);
        Path wishPath = worldPath.resolve("dragonminez/wishes/");
        File wishDir = wishPath.toFile();

        if (!wishDir.exists()) {
            DMZAge.LOGGER.warn("Wish directory not found at server start. Skipping automation.");
            return;
        }

        boolean modified = false;
        // The non-short-circuit |= makes both files get processed even when the first one already
        // changed.
        modified |= processWishFile(new File(wishDir, "shenron.json"));
        modified |= processWishFile(new File(wishDir, "porunga.json"));

        if (modified) {
            DMZAge.LOGGER.info("Wishes were updated, reloading WishManager...");
            WishManager.loadWishes(server);
        }
    }

    /**
     * Returns true only after writing a new wish. A missing file, null JSON, an existing "dmzage
     * rejuvenate" command, or any read, parse or write error returns false.
     */
    private static boolean processWishFile(File file) {
        if (!file.exists()) return false;

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            JsonArray wishes;

            try (FileReader reader = new FileReader(file)) {
                wishes = gson.fromJson(reader, JsonArray.class);
            }

            if (wishes == null) return false;

            // Only object elements with a commands array are inspected. Any string command
            // containing "dmzage rejuvenate" counts as the wish, and the outer loop stops at the
            // first match.
            boolean exists = false;
            for (JsonElement element : wishes) {
                if (element.isJsonObject()) {
                    JsonObject wish = element.getAsJsonObject();

                    // The rejuvenate wish is recognised by its command
                    if (wish.has("commands")) {
                        JsonArray commands = wish.getAsJsonArray("commands");
                        for (JsonElement cmd : commands) {
                            if (cmd.isJsonPrimitive() && cmd.getAsString().contains("dmzage rejuvenate")) {
                                exists = true;
                                break;
                            }
                        }
                    }
                }
                if (exists) break;
            }

            // The appended wish runs "dmzage rejuvenate %player%" and takes its name and
            // description from the wish.shenron.rejuvenate keys. The whole array is written back
            // pretty-printed, which replaces the file's earlier layout.
            if (!exists) {
                JsonObject newWish = new JsonObject();

                JsonArray commands = new JsonArray();
                commands.add("dmzage rejuvenate %player%");

                newWish.add("commands", commands);
                newWish.addProperty("name", "wish.shenron.rejuvenate.name");
                newWish.addProperty("description", "wish.shenron.rejuvenate.desc");
                newWish.addProperty("type", "command");

                wishes.add(newWish);

                try (FileWriter writer = new FileWriter(file)) {
                    gson.toJson(wishes, writer);
                }

                DMZAge.LOGGER.info("Automatically added rejuvenation wish to {}", file.getName());
                return true;
            }
        } catch (Exception e) {
            DMZAge.LOGGER.error("Failed to automate wish insertion for " + file.getName(), e);
            return false;
        }
        return false;
    }
}
