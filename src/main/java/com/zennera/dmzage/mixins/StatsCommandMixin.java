/*
 * Runs after StatsCommand.resetStats returns, whatever the scope, typeSelected flag or return
 * value. For each listed player, it sets the android frozen age to -1 and syncs, so a stats reset
 * also clears any frozen age.
 */
package com.zennera.dmzage.mixins;

import com.dragonminez.server.commands.StatsCommand;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StatsCommand.class, remap = false)
public abstract class StatsCommandMixin {

    @Inject(method = "resetStats", at = @At("RETURN"))
    private static void onResetStats(CommandSourceStack source, Collection<ServerPlayer> players, String scope, boolean typeSelected, CallbackInfoReturnable<Integer> cir) {
        for (ServerPlayer player : players) {
            // Players lacking the AgeData capability are skipped.
            player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
                data.setAndroidFrozenAge(-1);
                AgeSystem.syncAge(player, data);
            });
        }
    }
}
