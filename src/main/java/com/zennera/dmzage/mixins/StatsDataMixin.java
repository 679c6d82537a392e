/*
 * Links each StatsData's Character to its Player when the StatsData is constructed. The link is
 * stored in two places: as a weak entry in AgeSystem.CHARACTER_PLAYER_MAP, and directly on the
 * Character through IDMZAgeCharacter. CharacterMixin reads both of these. The mixin also scales
 * the result of getTpGainMultiplier by the aging multiplier AgeSystem computes from race, age and
 * frozen age.
 */
package com.zennera.dmzage.mixins;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.zennera.dmzage.common.IDMZAgeCharacter;

import java.lang.ref.WeakReference;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StatsData.class, remap = false)
public abstract class StatsDataMixin {

    @Shadow protected Player player;

    @Shadow public abstract Character getCharacter();

    /**
     * This runs at RETURN so getCharacter reflects the finished constructor. If it still returns
     * null, no link is made, and the later hooks leave values unchanged for this instance.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onInit(Player player, CallbackInfo ci) {
        Character character = this.getCharacter();
        if (character != null) {
            // The map holds the player only through a WeakReference, so this entry does not by
            // itself keep the player reachable.
            AgeSystem.CHARACTER_PLAYER_MAP.put(character, new WeakReference<>(player));
            if (character instanceof IDMZAgeCharacter) {
                ((IDMZAgeCharacter) character).dmzage$setPlayer(player);
            }
        }
    }

    /**
     * This hook reads only the player set directly on the Character and never falls back to the
     * map. An unlinked Character therefore keeps the original return value. For example, a base of
     * 1.5 with a multiplier of 0.8 returns 1.2.
     */
    @Inject(method = "getTpGainMultiplier", at = @At("RETURN"), cancellable = true)
    private void onGetTpGainMultiplier(CallbackInfoReturnable<Double> cir) {
        Character character = this.getCharacter();
        if (character instanceof IDMZAgeCharacter) {
            Player p = ((IDMZAgeCharacter) character).dmzage$getPlayer();
            if (p != null) {
                p.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                    String raceName = character.getRaceName();
                    double agingMultiplier = AgeSystem.getMultiplier(raceName, data.getAge(), data.getAndroidFrozenAge());

                    double originalTp = cir.getReturnValue();
                    cir.setReturnValue(originalTp * agingMultiplier);
                });
            }
        }
    }
}
