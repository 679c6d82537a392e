/*
 * Scales the aura, first-person aura and spark renders of DragonMineZ to match a player's age.
 * Each hook runs inside the handler's render method, just after it sets a Matrix4f, and passes the
 * entry's player to applyScale. That method reads the player's age data and character race, asks
 * AgeSystem for a scale, and applies it to the render's PoseStack.
 */
package com.zennera.dmzage.mixins.client;

import com.dragonminez.client.events.AuraRenderHandler;
import com.dragonminez.client.util.AuraRenderQueue;
import com.dragonminez.common.stats.StatsCapability;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With remap = false, the target and member names are used exactly as written.
 */
@Mixin(value = AuraRenderHandler.class, remap = false)
public abstract class AuraRenderHandlerMixin {

    /**
     * Runs after the Matrix4f set call in renderPulseAura. With require = 0, the game still loads
     * if that call is not found, and pulse auras are simply left unscaled.
     */
    @Inject(method = "renderPulseAura",
            at = @At(value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;set(Lorg/joml/Matrix4fc;)Lorg/joml/Matrix4f;",
                    shift = At.Shift.AFTER),
            require = 0)
    private static void onPulseAuraMatrixSet(AuraRenderQueue.AuraRenderEntry entry,
            PoseStack poseStack, MultiBufferSource.BufferSource bufferSource,
            EntityRenderDispatcher dispatcher,
            Minecraft mc,
            CallbackInfo ci) {
        applyScale(entry.player(), poseStack);
    }

    /**
     * Same hook point for the first-person aura, so the player's own view matches what others see.
     */
    @Inject(method = "renderFirstPersonAura",
            at = @At(value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;set(Lorg/joml/Matrix4fc;)Lorg/joml/Matrix4f;",
                    shift = At.Shift.AFTER),
            require = 0)
    private static void onFirstPersonAuraMatrixSet(AuraRenderQueue.FirstPersonAuraEntry entry,
            PoseStack poseStack, MultiBufferSource.BufferSource bufferSource,
            EntityRenderDispatcher dispatcher,
            Minecraft mc,
            CallbackInfo ci) {
        applyScale(entry.player(), poseStack);
    }

    /**
     * Same hook point for sparks, so they stay in proportion with the scaled aura.
     */
    @Inject(method = "renderSparkEntry",
            at = @At(value = "INVOKE",
                    target = "Lorg/joml/Matrix4f;set(Lorg/joml/Matrix4fc;)Lorg/joml/Matrix4f;",
                    shift = At.Shift.AFTER),
            require = 0)
    private static void onSparkEntryMatrixSet(AuraRenderQueue.SparkRenderEntry entry,
            PoseStack poseStack, MultiBufferSource.BufferSource bufferSource,
            EntityRenderDispatcher dispatcher,
            Minecraft mc,
            CallbackInfo ci) {
        applyScale(entry.player(), poseStack);
    }

    /**
     * Changes the pose stack in place, so this affects everything the caller draws with it
     * afterwards.
     */
    private static void applyScale(Player player, PoseStack poseStack) {
        if (player == null) return;
        // The player needs both the age and the stats capabilities; if either is missing, nothing
        // is changed.
        player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
            player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
                com.dragonminez.common.stats.character.Character character = stats.getCharacter();
                if (character == null) return;

                // The android frozen age is passed with the real age, so AgeSystem decides which
                // one sets the size for this race.
                float ageScale = AgeSystem.getScale(data.getAge(), character.getRaceName(),
                        data.getAndroidFrozenAge());
                // A scale of 1.0 would change nothing, so that case skips the call.
                if (ageScale != 1.0f) {
                    // Passes ageScale for each of the three arguments, for example 0.8 on all
                    // three.
                    poseStack.m_85841_(ageScale, ageScale, ageScale);
                }
            });
        });
    }
}
