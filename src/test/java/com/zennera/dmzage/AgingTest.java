/*
 * Drives aging by feeding console lines to Host, then reads each player's AgeData or the command
 * output. The tests cover tick counting and the year rollover, sleeping, the android freeze,
 * saving and loading, the collection of players who are gone, TP multipliers per race and
 * MathParser. The tests that edit dmz_age.toml put it back in a finally block, and every test ends
 * with all players leaving, so each test starts from the defaults.
 */
package com.zennera.dmzage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.zennera.dmzage.util.MathParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AgingTest {
    @AfterEach
    void leaveAll() {
        Host.leaveAll();
    }

    @Test
    void ticksRollTheYearOverKeepingTheRestAndTheTimeChamberCountsTheHtcMultiplier() {
        // With the default 15 days per year, a year is 15 × 24000 = 360000 ticks, so 359998 ticks
        // leave Ann at age 1.
        Host.run("join Ann human", "tick 359998");
        AgeData ann = Host.data("Ann");
        assertEquals(1, ann.getAge());
        // In the time chamber one tick counts three times (HTC multiplier 3.0): 359998 + 3 =
        // 360001, which is age 2 with 1 tick left over.
        Host.run("dim Ann dragonminez:time_chamber", "tick 1");
        assertEquals(2, ann.getAge());
        assertEquals(1.0, ann.getTicksPassed());
    }

    @Test
    void sleepingAddsTheSkippedTicksSeveralYearsAtOnce() throws Exception {
        Path file = FMLPaths.CONFIGDIR.get().resolve("DMZ Age/dmz_age.toml");
        String original = Files.readString(file);
        // With one day per year, a year is 24000 ticks; the test relies on the mod picking up the
        // edited file without a reload command.
        Files.writeString(file, original.replace("daysPerYear = 15", "daysPerYear = 1"));
        try {
            // The sleep gives Ola exactly 24000 ticks, so age 1 → 2 with none left over; Sam in
            // the time chamber gets three times that, 72000 ticks, so age 1 → 4.
            Host.run("sleep", "join Sam human", "join Ola human", "dim Sam dragonminez:time_chamber", "sleep");
            assertEquals(4, Host.data("Sam").getAge());
            assertEquals(2, Host.data("Ola").getAge());
            assertEquals(0.0, Host.data("Ola").getTicksPassed());
        } finally {
            Files.writeString(file, original);
        }
    }

    @Test
    void androidFormsFreezeTheAgeUntilDmzResetsTheStats() {
        // The saiyan freezes at 30 on entering super_android; the later set to 70 changes neither
        // the frozen age nor the counted ticks.
        Host.run("join Ada saiyan", "dmzage set 30 Ada", "form Ada super_android", "tick 1", "dmzage set 70 Ada");
        AgeData ada = Host.data("Ada");
        double ticks = ada.getTicksPassed();
        Host.run("tick 5");
        assertEquals(30, ada.getAndroidFrozenAge());
        assertEquals(ticks, ada.getTicksPassed());
        // The regex keeps only the amount gained: 100 TP at the frozen multiplier 1.25 gives 125.
        assertEquals("Gained: 125", Host.run("tp Ada 100").get(0).replaceAll("Ada gained (\\d+) TP.*", "Gained: $1"));
        // Resetting the DMZ stats clears the form, so the freeze lifts and the next tick counts
        // again.
        Host.run("dmzstats reset Ada", "tick 1");
        assertEquals(-1, ada.getAndroidFrozenAge());
        assertEquals(ticks + 1, ada.getTicksPassed());
    }

    @Test
    void ageIsSavedLoadedConvertedAndKeptOnDeath() throws Exception {
        // Leaving saves the AgeData and rejoining loads it back, both the age and the ticks.
        Host.run("join Per human", "dmzage set 44 Per", "tick 10", "leave Per", "join Per human");
        assertEquals(44, Host.data("Per").getAge());
        assertEquals(10.0, Host.data("Per").getTicksPassed());
        // The tick right after taking the android form still counts (10 → 11); both the freeze and
        // the tick count survive death.
        Host.run("form Per android", "tick 1", "die Per");
        assertEquals(44, Host.data("Per").getAndroidFrozenAge());
        assertEquals(11.0, Host.data("Per").getTicksPassed());

        Path save = Host.server().m_129843_(new LevelResource("playerdata")).resolve("Old.json");
        // An old save holding daysPassed instead of ticks is converted on join: 2 days × 24000 =
        // 48000 ticks, with no frozen age.
        Files.writeString(save, "{\"dmzage:properties\":{\"age\":33,\"daysPassed\":2}}");
        Host.run("join Old human");
        assertEquals(33, Host.data("Old").getAge());
        assertEquals(48000.0, Host.data("Old").getTicksPassed());
        assertEquals(-1, Host.data("Old").getAndroidFrozenAge());
    }

    @Test
    void playersThatLeftOrDiedAreCollectedFromTheCharacterMap() {
        Host.run("join Gus human", "die Gus", "leave Gus");
        // The map only empties after garbage collection, so gc runs up to 20 times and stops as
        // soon as the map is empty.
        for (int i = 0; i < 20 && !AgeSystem.CHARACTER_PLAYER_MAP.isEmpty(); i++) System.gc();
        assertEquals(0, AgeSystem.CHARACTER_PLAYER_MAP.size());
    }

    @Test
    void tpGainFollowsTheRaceFormulaOfTheAge() {
        assertEquals("Tim gained 250 TP (TP gain multiplier 2.5)", Host.run("join Tim human", "dmzage set 30 Tim", "tp Tim 100").get(2));
        assertEquals(2.5 * Math.exp(-0.5), AgeSystem.getMultiplier("Human", 52, -1), 1e-12);
        assertEquals(2.125, AgeSystem.getMultiplier("saiyan", 20, -1), 1e-9);
        assertEquals(3.0, AgeSystem.getMultiplier("namekian", 100, -1), 1e-12);
        assertEquals(1.8, AgeSystem.getMultiplier("frostdemon", 15, -1), 1e-9);
        assertEquals(1.25, AgeSystem.getMultiplier("bioandroid", 80, -1));
        // A frozen age other than -1 replaces the race formula: the same saiyan at 20 gives 2.125
        // unfrozen but 1.25 frozen.
        assertEquals(1.25, AgeSystem.getMultiplier("saiyan", 20, 20));
        assertEquals(1.0, AgeSystem.getMultiplier("majin", 20, -1));
    }

    @Test
    void mathParserFollowsPrecedenceAndKnowsItsFunctions() {
        // Each row is {expected, x} for the expression at the same index.
        double[][] cases = {{7, 0}, {-4, 0}, {512, 0}, {8, 4}, {4, 0}, {1024, 0}, {3, 0}, {3, 0}, {1, 0}, {3, 0}, {3, 0}, {1, 0},
                {Math.E + Math.PI, 0}, {0, 0}, {5, 0}};
        // These pin the grammar: unary minus binds looser than ^ (-2 ^ 2 = -4), ^ groups from the
        // right (2 ^ 3 ^ 2 = 512), sin takes degrees (sin(90) = 1), a bare unknown name is 0, and
        // an unknown function returns its argument (foo(5) = 5).
        String[] expressions = {"1 + 2 * 3", "-2 ^ 2", "2 ^ 3 ^ 2", "x * (x - 2)", "sqrt(16)", "pow(2, 10)", "root(27, 3)", "log(2, 8)",
                "ln(e)", "log10(1000)", "abs(-3)", "sin(90)", "e + pi", "foo", "foo(5)"};
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0], new MathParser(expressions[i]).eval(cases[i][1]), 1e-9, expressions[i]);
        }
    }
}
