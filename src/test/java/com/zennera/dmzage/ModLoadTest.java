/*
 * Checks that the mod loaded as a whole: its commands answer, it wrote its default config with the
 * expected sections, keys and formulas, and its mixin made DMZ's Character implement
 * IDMZAgeCharacter.
 */
package com.zennera.dmzage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.stats.character.Character;
import com.zennera.dmzage.common.IDMZAgeCharacter;

import java.nio.file.Files;
import java.util.List;

import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @AfterEach
    void leaveAll() {
        Host.leaveAll();
    }

    @Test
    void modLoadsWritesItsConfigAndAppliesItsMixins() throws Exception {
        List<String> out = Host.run("join Lena human", "dmzage set 30 Lena", "dmzage set 0 Lena");
        // Comparing the exact list also proves that a join prints one line and that age 0 is
        // refused by the argument's minimum of 1.
        assertEquals(List.of("Lena joined the game", "Set age to 30 for Lena", "Integer must not be less than 1, found 0"), out);
        String toml = Files.readString(FMLPaths.CONFIGDIR.get().resolve("DMZ Age/dmz_age.toml"));
        // These lines must appear in the generated dmz_age.toml, including defaults the other
        // tests rely on, such as 15 days per year.
        for (String line : List.of("[\"General Settings\"]", "#How many in-game days it takes to age up by one year.", "daysPerYear = 15",
                "rejuvenationAge = 20", "[\"TP Multipliers\"]", "saiyanTpMultiplier = 1.0", "androidBioTpMultiplier = 1.0",
                "[\"Race Formulas\"]", "\"android:1.25\"", "\"bioandroid:1.25\"")) {
            assertTrue(toml.contains(line), line);
        }
        // This holds only once the mixin has been applied to Character.
        assertTrue(IDMZAgeCharacter.class.isAssignableFrom(Character.class));
    }
}
