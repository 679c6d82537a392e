/*
 * Ages a Character's hair according to the age stored for its player. The player is stored on the
 * Character by StatsDataMixin; when that field is unset, the player comes from
 * AgeSystem.getMappedPlayer instead. The getHairColor result is replaced by
 * AgeSystem.getGrayedHairColor, using the age, race and android frozen age. For getRgbHairColor,
 * the cached value is cleared at entry, and the result is replaced with the RGB of the grayed
 * color whenever that color differs from the stored one.
 */
package com.zennera.dmzage.mixins;

import com.dragonminez.common.stats.character.Character;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.zennera.dmzage.common.IDMZAgeCharacter;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Character.class, remap = false, priority = 2000)
public abstract class CharacterMixin implements IDMZAgeCharacter {

    /**
     * Stays null until dmzage$setPlayer is called. While it is null, each hook falls back to the
     * map lookup.
     */
    @Unique
    private Player dmzage$player;

    @Override
    public void dmzage$setPlayer(Player player) {
        this.dmzage$player = player;
    }

    @Override
    public Player dmzage$getPlayer() {
        return this.dmzage$player;
    }

    @Shadow private String hairColor;

    /**
     * The value passed in is whatever getHairColor is about to return. When no player or
     * capability is found, that value is left unchanged.
     */
    @Inject(method = "getHairColor", at = @At("RETURN"), cancellable = true)
    private void onGetHairColor(CallbackInfoReturnable<String> cir) {
        Player p = this.dmzage$player;
        if (p == null) {
            p = AgeSystem.getMappedPlayer((Character) (Object) this);
        }

        if (p != null) {
            p.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                String raceName = ((Character) (Object) this).getRaceName();
                String grayed = AgeSystem.getGrayedHairColor(cir.getReturnValue(), data.getAge(), raceName, data.getAndroidFrozenAge());
                cir.setReturnValue(grayed);
            });
        }
    }

    @Shadow private transient float[] rgbHairColor;

    // Clears the cached RGB value so it is recomputed from the (possibly grayed) hair color
    @Inject(method = "getRgbHairColor", at = @At("HEAD"))
    private void onGetRgbHairColorHead(CallbackInfoReturnable<float[]> cir) {
        Player p = this.dmzage$player;
        if (p == null) {
            p = AgeSystem.getMappedPlayer((Character) (Object) this);
        }
        if (p != null) {
            // The cache is cleared only when a player resolves. Characters with no linked player
            // keep their cached RGB.
            this.rgbHairColor = null;
        }
    }

    @Inject(method = "getRgbHairColor", at = @At("RETURN"), cancellable = true)
    private void onGetRgbHairColorReturn(CallbackInfoReturnable<float[]> cir) {
        Player p = this.dmzage$player;
        if (p == null) {
            p = AgeSystem.getMappedPlayer((Character) (Object) this);
        }

        if (p != null) {
            p.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                String raceName = ((Character) (Object) this).getRaceName();
                // Compares against the raw stored field rather than the getter's possibly grayed
                // output. When graying leaves the color unchanged, the original RGB return stands.
                String originalHex = this.hairColor;
                String grayedHex = AgeSystem.getGrayedHairColor(originalHex, data.getAge(), raceName, data.getAndroidFrozenAge());
                
                if (!grayedHex.equals(originalHex)) {
                    cir.setReturnValue(dmzage$hexToRgb(grayedHex));
                }
            });
        }
    }

    /**
     * Parses only the form "#RRGGBB". For example, "#FF8000" gives 255, 128 and 0, which becomes
     * {1.0, about 0.502, 0.0}. Any other form, or bad hex digits, falls back to white {1, 1, 1}.
     */
    @Unique
    private float[] dmzage$hexToRgb(String hex) {
        if (hex != null && hex.startsWith("#") && hex.length() == 7) {
            try {
                int r = Integer.valueOf(hex.substring(1, 3), 16);
                int g = Integer.valueOf(hex.substring(3, 5), 16);
                int b = Integer.valueOf(hex.substring(5, 7), 16);
                return new float[]{r / 255f, g / 255f, b / 255f};
            } catch (Exception e) {}
        }
        return new float[]{1f, 1f, 1f};
    }
}
