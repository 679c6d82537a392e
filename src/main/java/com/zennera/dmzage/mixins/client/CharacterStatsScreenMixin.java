/*
 * Appends two lines to the character stats screen after its player-info panel has been drawn: the
 * player's age and their cached multiplier, both read from the age capability on the client.
 * Nothing is drawn when the stats data, its player or that capability is missing.
 */
package com.zennera.dmzage.mixins.client;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.client.gui.character.util.BaseMenuScreen;
import com.dragonminez.common.stats.StatsData;
import com.zennera.dmzage.common.AgeData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CharacterStatsScreen.class, remap = false)
public abstract class CharacterStatsScreenMixin extends BaseMenuScreen {

    /**
     * Shadowed from the target screen; it can be null, so it is checked before use.
     */
    @Shadow private StatsData statsData;

    protected CharacterStatsScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "renderPlayerInfo", at = @At("RETURN"))
    private void onRenderPlayerInfo(GuiGraphics g, int centerX, int centerY, int playerSlotSize, CallbackInfo ci) {
        if (statsData != null && statsData.getPlayer() != null) {
            Player p = statsData.getPlayer();
            p.getCapability(AgeData.CAPABILITY).ifPresent(ageData -> {
                int age = ageData.getAge();
                double mult = ageData.getCachedMultiplier();
                
                // Fixed offsets from the panel centre: with centerX 200 and centerY 150 the text
                // starts at x 94, y 145, and the multiplier line sits 10 pixels lower.
                int x = centerX - 128 + 22;
                int y = centerY - 110 + 105;
                
                Component ageText = Component.m_237113_("Age: ").m_7220_(Component.m_237113_(String.valueOf(age)).m_130938_(s -> s.m_178520_(0xFFD700))); // Gold color for age
                // Four decimals are kept, so a multiplier of 1.25 shows as 1.2500x.
                Component multText = Component.m_237113_("Multiplier: ").m_7220_(Component.m_237113_(String.format("%.4f", mult) + "x").m_130938_(s -> s.m_178520_(0x00FF00))); // Green color
                
                Minecraft mc = Minecraft.m_91087_();
                g.m_280614_(mc.f_91062_, ageText, x, y, 0xFFFFFF, true);
                g.m_280614_(mc.f_91062_, multText, x, y + 10, 0xFFFFFF, true);
            });
        }
    }
}
