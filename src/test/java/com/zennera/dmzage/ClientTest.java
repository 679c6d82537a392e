/*
 * Checks what the client side receives and draws: the synced age, frozen age and multiplier shown
 * for a player, the stats screen line, the scaling of the model, aura and hitbox, and greyed hair.
 * AgeSystem.getScale and getGrayedHairColor are also called directly to pin the age brackets.
 */
package com.zennera.dmzage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.character.Character;
import com.zennera.dmzage.common.AgeSystem;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    @AfterEach
    void leaveAll() {
        Host.leaveAll();
    }

    @Test
    void ageReachesTheLocalClientOnEveryChange() {
        // The leave and rejoin fall between the change and the check, so the age must still be
        // there on the client after a rejoin.
        Host.run("join Kai human", "join Kim saiyan", "dmzage set 50 Kim", "leave Kai", "join Kai human");
        assertTrue(Host.show("Kim").startsWith("Kim: age 50, frozen age -1, multiplier 2.9998"), Host.show("Kim"));
        // After death the client still shows age 53, frozen age 53 from the android form, and the
        // android multiplier 1.25.
        Host.run("dmzage add 3 Kim", "form Kim android", "tick 1", "die Kim");
        assertTrue(Host.show("Kim").startsWith("Kim: age 53, frozen age 53, multiplier 1.2500"), Host.show("Kim"));
    }

    @Test
    void showDrawsTheStatsScreenAndScalesModelAuraHitboxAndHair() {
        // get(2) is the output of show, the third line.
        String shown = Host.run("join Gus human", "dmzage set 61 Gus", "show Gus").get(2);
        assertTrue(shown.contains("stats screen: Gus | Race: human | Age: 61 | Multiplier: 0.9264x"), shown);
        // At 61 the scale is 0.9, so the model is 0.9375 (DMZPlayerRenderer.MODEL_SCALE) × 0.9 =
        // 0.84375, printed as 0.8438.
        assertTrue(shown.contains("model scale 0.8438, aura scale 0.9000"), shown);
        // These are the vanilla 0.6 × 1.8 player box and the 1.62 eye height, each multiplied by
        // 0.9.
        assertTrue(shown.contains("hitbox 0.5400 x 1.6200, eye height 1.4580"), shown);
        assertTrue(shown.contains("hair #5D554D, rgb 0.365 0.333 0.302"), shown);
    }

    @Test
    void scaleAndGreyHairFollowTheAgeBrackets() {
        // The brackets are: up to 10 → 0.5, 11–20 → 0.75, 21–40 → 1.0, 41–60 → 0.95, and 61 or
        // more → 0.9; age 0 gives 0.75, not 0.5.
        int[] ages = {10, 11, 20, 21, 40, 41, 60, 61, 0};
        float[] scales = {0.5f, 0.75f, 0.75f, 1.0f, 1.0f, 0.95f, 0.95f, 0.9f, 0.75f};
        for (int i = 0; i < ages.length; i++) assertEquals(scales[i], AgeSystem.getScale(ages[i], "human", -1), "age " + ages[i]);
        // With a frozen age the scale is 1.0, even at 70.
        assertEquals(1.0f, AgeSystem.getScale(70, "human", 30));

        // Hair keeps its colour up to 55, is part grey (#5D554D) from 56 to 70 and fully grey from
        // 71. A colour without "#" is accepted, BioAndroid and a frozen age keep the colour, and
        // an unparsable colour at 60 gives full grey.
        assertEquals("#3B2A1A", AgeSystem.getGrayedHairColor("#3B2A1A", 55, "human", -1));
        assertEquals("#5D554D", AgeSystem.getGrayedHairColor("#3B2A1A", 56, "human", -1));
        assertEquals("#5D554D", AgeSystem.getGrayedHairColor("3B2A1A", 70, "human", -1));
        assertEquals("#808080", AgeSystem.getGrayedHairColor("#3B2A1A", 71, "human", -1));
        assertEquals("#3B2A1A", AgeSystem.getGrayedHairColor("#3B2A1A", 80, "BioAndroid", -1));
        assertEquals("#3B2A1A", AgeSystem.getGrayedHairColor("#3B2A1A", 80, "human", 30));
        assertEquals("#808080", AgeSystem.getGrayedHairColor("#zz", 60, "human", -1));

        Host.run("join Rob human", "dmzage set 30 Rob");
        // Reads Rob's Character from the client level, so the asserts see what the client
        // received.
        Character hair = Minecraft.m_91087_().f_91073_.m_6815_(Host.player("Rob").m_19879_())
                .getCapability(StatsCapability.INSTANCE).resolve().orElseThrow().getCharacter();
        // Cloned so the saved values cannot follow later in-place changes to the array.
        float[] original = hair.getRgbHairColor().clone();
        Host.run("dmzage set 71 Rob");
        // 128 / 255 in each channel is #808080, the full grey for age 71.
        assertArrayEquals(new float[] {128 / 255f, 128 / 255f, 128 / 255f}, hair.getRgbHairColor());
        Host.run("dmzage set 30 Rob");
        // Going back to 30 restores the exact original rgb.
        assertArrayEquals(original, hair.getRgbHairColor());
    }
}
