// Stand-in for DMZ's DMZPlayerRenderer: applies DMZ's own model scale, then renders the skin layer.
package com.dragonminez.client.render;

import com.dragonminez.client.render.layer.DMZSkinLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;

public class DMZPlayerRenderer {
    public static final float MODEL_SCALE = 0.9375f;
    private final DMZSkinLayer skinLayer = new DMZSkinLayer();

    public void render(AbstractClientPlayer animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85841_(MODEL_SCALE, MODEL_SCALE, MODEL_SCALE);
        skinLayer.render(poseStack, animatable, new BakedGeoModel(), new RenderType(), bufferSource, null, partialTick, packedLight, 0);
    }
}
