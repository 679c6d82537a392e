/*
 * Before the skin layer draws, ties the player being rendered to their stats character, so age
 * code that only holds the character can reach the player. The link is written in two places:
 * directly onto the character through the mixed-in accessor interface, and as a weak reference in
 * the shared map in the age system.
 */
package com.zennera.dmzage.mixins.client;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.dragonminez.common.stats.StatsCapability;
import com.zennera.dmzage.common.AgeSystem;
import com.zennera.dmzage.common.IDMZAgeCharacter;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.ref.WeakReference;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;

// Este inyecta la referencia al jugador antes del renderizado del modelo
@Mixin(value = DMZSkinLayer.class, remap = false)
public abstract class DMZSkinLayerMixin {

    /**
     * Runs at the head of the layer's render, so the link is in place before the layer's own
     * drawing, and it is rewritten on every render call.
     */
    @Inject(method = "render", at = @At("HEAD"))
    public void onRender(PoseStack poseStack, AbstractClientPlayer animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, CallbackInfo ci) {
        if (animatable == null) return;

        animatable.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
            com.dragonminez.common.stats.character.Character character = stats.getCharacter();
            // The weak reference means the map entry by itself does not keep the player reachable.
            if (character != null) {
                ((IDMZAgeCharacter) character).dmzage$setPlayer(animatable);

                // Backup en el mapa global
                AgeSystem.CHARACTER_PLAYER_MAP.put(character, new WeakReference<>(animatable));
            }
        });
    }
}
