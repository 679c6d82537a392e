/*
 * Declares the mod's common config spec in one static block: general aging settings, per-race TP
 * multipliers and a list of per-race age formulas, each read later through the public value
 * handles.
 */
package com.zennera.dmzage.common;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class AgeConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue DAYS_PER_YEAR;
    public static final ForgeConfigSpec.IntValue REJUVENATION_AGE;

    public static final ForgeConfigSpec.DoubleValue HUMAN_TP_MULT;
    public static final ForgeConfigSpec.DoubleValue SAIYAN_TP_MULT;
    public static final ForgeConfigSpec.DoubleValue NAMEKIAN_TP_MULT;
    public static final ForgeConfigSpec.DoubleValue FROST_DEMON_TP_MULT;
    public static final ForgeConfigSpec.DoubleValue ANDROID_BIO_TP_MULT;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> RACE_FORMULAS;

    static {
        // Each push opens a named TOML section and the matching pop closes it; an unbalanced pair
        // would nest the later keys under the wrong section.
        BUILDER.push("General Settings");

        // Defaults to 15 within 1..1000, so a year is never shorter than one in-game day.
        DAYS_PER_YEAR = BUILDER
                .comment("How many in-game days it takes to age up by one year.")
                .defineInRange("daysPerYear", 15, 1, 1000);

        REJUVENATION_AGE = BUILDER
                .comment("The age players will be reset to when they use a rejuvenation wish.")
                .defineInRange("rejuvenationAge", 20, 1, 1000);

        BUILDER.pop();

        BUILDER.push("TP Multipliers");
        BUILDER.comment("These values act as a final multiplier for the age-based TP multiplier of each race.");
        // Each multiplier defaults to 1.0 and is bounded to 0.0..100.0, so 0.0 is an accepted
        // setting.
        HUMAN_TP_MULT = BUILDER.comment("TP bonus multiplier for Humans.").defineInRange("humanTpMultiplier", 1.0, 0.0, 100.0);
        SAIYAN_TP_MULT = BUILDER.comment("TP bonus multiplier for Saiyans.").defineInRange("saiyanTpMultiplier", 1.0, 0.0, 100.0);
        NAMEKIAN_TP_MULT = BUILDER.comment("TP bonus multiplier for Namekians.").defineInRange("namekianTpMultiplier", 1.0, 0.0, 100.0);
        FROST_DEMON_TP_MULT = BUILDER.comment("TP bonus multiplier for Frost Demons.").defineInRange("frostDemonTpMultiplier", 1.0, 0.0, 100.0);
        ANDROID_BIO_TP_MULT = BUILDER.comment("TP bonus multiplier for Androids and Bio-Androids.").defineInRange("androidBioTpMultiplier", 1.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.push("Race Formulas");
        BUILDER.comment(
                "Formula for each race's TP multiplier based on age (x). Format: race_id:formula",
                "Example: mycustomrace:x * 0.1 + 1.0",
                "Supported functions: exp, sqrt, pow, ln, log10, log(base, value), root(value, n), abs, sin, cos, tan"
        );
        // Each entry must be a String containing a colon, matching race_id:formula with x as the
        // age; with the defaults, human at x = 30 gives 2.5 * exp(0) = 2.5 and namekian at x = 100
        // gives 3 * exp(0) = 3, while android and bioandroid stay at a constant 1.25.
        RACE_FORMULAS = BUILDER.defineList("raceFormulas",
                Arrays.asList(
                        "human:2.5 * exp(-(pow(x - 30.0, 2.0) / (2.0 * pow(22.0, 2.0))))",
                        "saiyan:2.5 * (0.5 + (0.7 / (1.0 + pow(x, -0.6 * (x - 20.0)))) - (1.199 / (1.0 + pow(x, -0.25 * (x - 60.0)))))",
                        "namekian:3 * exp(-(pow(x - 100.0, 2.0) / (2.0 * pow(60.0, 2.0))))",
                        "frostdemon:0.8 + (0.5 * (1.0 + pow(x, -0.03 * (x - 15.0)))) - (0.3 / (1.0 + pow(x, -0.08 * (x - 120.0))))",
                        "android:1.25",
                        "bioandroid:1.25"
                ),
                s -> s instanceof String && ((String) s).contains(":")
        );
        BUILDER.pop();

        // Built only after every define call above so the spec holds all of them; DMZAge registers
        // this SPEC and compares config events against it.
        SPEC = BUILDER.build();
    }
}
