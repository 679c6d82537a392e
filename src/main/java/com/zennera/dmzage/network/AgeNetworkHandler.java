/*
 * Creates the mod's single Forge SimpleChannel and sends messages to clients over it. register()
 * must run before either send method, because INSTANCE stays null until then and a send would
 * throw a NullPointerException.
 */
package com.zennera.dmzage.network;

import com.zennera.dmzage.DMZAge;
import com.zennera.dmzage.network.S2C.AgeSyncS2C;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class AgeNetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;

    public static void register() {
        // Each side accepts the other only when its protocol string equals "1", so changing
        // PROTOCOL_VERSION on one side alone makes the two refuse each other.
        INSTANCE = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(DMZAge.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals);

        // packetId++ hands out ids in registration order, starting at 0 here, so both sides must
        // register their messages in the same order.
        INSTANCE.messageBuilder(AgeSyncS2C.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(AgeSyncS2C::toBytes)
                .decoder(AgeSyncS2C::new)
                .consumerNetworkThread(AgeSyncS2C::handle)
                .add();
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static <MSG> void sendToAllTracking(MSG message, ServerPlayer player) {
        // Reaches every client tracking the player as well as the player's own client.
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }
}
