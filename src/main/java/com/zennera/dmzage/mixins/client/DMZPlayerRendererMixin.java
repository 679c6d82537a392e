/*
 * Shrinks or enlarges the rendered player by an age-based factor. The factor is applied right
 * after the renderer's own character scaling call, so it multiplies onto the pose already set up.
 * It comes from the player's age, race name and android frozen age. If the age capability, the
 * stats capability or the character is absent, the model keeps its normal size.
 */
package com.zennera.dmzage.mixins.client;

import com.dragonminez.client.render.DMZPlayerRenderer;
import com.dragonminez.common.stats.StatsCapability;
import com.zennera.dmzage.common.AgeData;
import com.zennera.dmzage.common.AgeSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DMZPlayerRenderer.class, remap = false)
public abstract class DMZPlayerRendererMixin {

    // Interceptar después de la escala de personaje para añadir la escala de edad
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;m_85841_(FFF)V", shift = At.Shift.AFTER))
    public void afterScale(AbstractClientPlayer animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, CallbackInfo ci) {
        if (animatable == null) return;

        animatable.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
            animatable.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
                com.dragonminez.common.stats.character.Character character = stats.getCharacter();
                if (character == null) return;

                // The age factor composes with the earlier scale, so a character scale of 1.2 and
                // an age factor of 0.5 give 0.6 overall.
                float scale = AgeSystem.getScale(data.getAge(), character.getRaceName(), data.getAndroidFrozenAge());
                // A factor of exactly 1.0 is skipped, leaving the pose stack untouched.
                if (scale != 1.0f) {
                    poseStack.m_85841_(scale, scale, scale);
                }
            });
        });
    }
}
