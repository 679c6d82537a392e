/*
 * Runs dmzage and related commands through Host, then checks ages, messages, permissions, config
 * reloading and the rejuvenation wish. The config and wish tests change files on disk, then
 * restore or reload them so later tests start from the defaults.
 */
package com.zennera.dmzage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.wish.WishManager;
import com.zennera.dmzage.common.AgeSystem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @AfterEach
    void leaveAll() {
        Host.leaveAll();
    }

    @Test
    void addNeverGoesBelowOneAndRejuvenateOnlyTakesThoseOlder() {
        // Dee's add -100 is clamped to age 1, and 101 is refused by the argument limit of 100.
        // Rejuvenate lowers only players older than 20 to 20, so Cal goes 50 → 20 and Dee stays at
        // 1.
        List<String> out = Host.run("join Cal human", "join Dee human", "dmzage set 50 Cal", "dmzage add -100 Dee", "dmzage add 101 Dee",
                "dmzage rejuvenate @a");
        assertEquals(20, Host.data("Cal").getAge());
        assertEquals(1, Host.data("Dee").getAge());
        assertTrue(out.containsAll(List.of("Integer must not be more than 100, found 101", "Player Dee is already 1 (min age required: > 20)",
                "Rejuvenated 1 player to age 20")), out.toString());
    }

    @Test
    void onlyOperatorsMayRunItAndOnlyPlayersWithoutAPlayerArgument() {
        Host.run("join Pia human", "dmzage set 40 Pia");
        ServerPlayer pia = Host.player("Pia");
        // Without permission level 2, Pia's command returns 0 and changes nothing; at level 2 it
        // succeeds and adds to her own age.
        assertEquals(0, Host.server().runCommand(pia.m_20203_(), "dmzage add 1"));
        assertEquals(40, Host.data("Pia").getAge());
        pia.permissionLevel = 2;
        assertEquals(1, Host.server().runCommand(pia.m_20203_(), "dmzage add 1"));
        assertEquals(41, Host.data("Pia").getAge());
        // From the console with no player argument there is no target, so only the error is
        // printed.
        assertEquals(List.of("A player is required to run this command here"), Host.run("dmzage add 1"));
    }

    @Test
    void configEditsAndReloadChangeTheMultiplierAndAMissingFileIsAnError() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("DMZ Age/dmz_age.toml");
        String original = Files.readString(file);
        try {
            Host.run("join Rex human", "dmzage set 30 Rex");
            // humanTpMultiplier scales the formula result, so 2.5 × 2.0 = 5.0 at 30; it is read
            // after one tick, without a reload.
            Files.writeString(file, original.replace("humanTpMultiplier = 1.0", "humanTpMultiplier = 2.0"));
            Host.run("tick 1");
            assertEquals(5.0, AgeSystem.getMultiplier("human", 30, -1), 1e-12);
            // Built from the original text, so the 2.0 edit is undone too; the human formula is
            // negated and the saiyan factor drops from 2.5 to 1.5.
            Files.writeString(file, original.replace("\"human:2.5 *", "\"human:-2.5 *").replace("\"saiyan:2.5 *", "\"saiyan:1.5 *"));
            assertEquals("§aDMZ Age configuration reloaded", Host.run("dmzage reload").get(0));
            // With the negated human formula the multiplier is 0.0, and Rex's client view shows it
            // too. Saiyan at 20 gives 1.5 × 0.85 = 1.275, just as 2.5 × 0.85 gave 2.125.
            assertEquals(0.0, AgeSystem.getMultiplier("human", 30, -1));
            assertEquals(1.5 * 0.85, AgeSystem.getMultiplier("saiyan", 20, -1), 1e-9);
            assertTrue(Host.show("Rex").contains("multiplier 0.0000"));
            // Once the file is deleted, reload reports it missing; the finally block rewrites the
            // file and reloads, and the last assert checks that the default 2.5 is back.
            Files.delete(file);
            assertEquals("§cConfig file not found: " + file, Host.run("dmzage reload").get(0));
        } finally {
            Files.writeString(file, original);
            Host.run("dmzage reload");
        }
        assertEquals(2.5, AgeSystem.getMultiplier("human", 30, -1), 1e-12);
    }

    @Test
    void theRejuvenationWishIsAddedOnceAndABrokenWishFileIsLeftAlone() throws Exception {
        Path wishes = Host.server().m_129843_(LevelResource.f_78182_).resolve("dragonminez/wishes");
        String shenron = Files.readString(wishes.resolve("shenron.json"));
        for (String dragon : List.of("shenron", "porunga")) {
            String text = Files.readString(wishes.resolve(dragon + ".json"));
            // split with limit -1 keeps trailing empty parts, so the number of pieces minus one is
            // the number of occurrences, which must be exactly 1 for each dragon.
            assertEquals(1, text.split("dmzage rejuvenate %player%", -1).length - 1, dragon);
            // The loaded wishes of both dragons carry the rejuvenate entry under the shenron key.
            assertTrue(WishManager.WISHES.get(dragon).toString().contains("wish.shenron.rejuvenate.name"), dragon);
        }
        Files.writeString(wishes.resolve("porunga.json"), "not json");
        // Posting ServerStartedEvent again reruns the wish setup. shenron.json already has the
        // wish and must stay byte for byte the same, and porunga.json, which is not JSON, must be
        // left as written.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(Host.server()));
        assertEquals(shenron, Files.readString(wishes.resolve("shenron.json")));
        assertEquals("not json", Files.readString(wishes.resolve("porunga.json")));
    }
}
