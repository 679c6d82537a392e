/*
 * Network message that carries a player's age, android frozen age and multiplier from server to
 * client, where they are written into that entity's age capability. The buffer constructor and
 * toBytes must keep the same field order: three ints then a double, 20 bytes in all.
 */
package com.zennera.dmzage.network.S2C;

import com.zennera.dmzage.common.AgeData;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class AgeSyncS2C {
    /**
     * Entity id in the client world, used to find the player when the message arrives.
     */
    private final int entityId;
    private final int age;
    private final int frozenAge;
    private final double multiplier;

    public AgeSyncS2C(int entityId, int age, int frozenAge, double multiplier) {
        this.entityId = entityId;
        this.age = age;
        this.frozenAge = frozenAge;
        this.multiplier = multiplier;
    }

    public AgeSyncS2C(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.age = buf.readInt();
        this.frozenAge = buf.readInt();
        this.multiplier = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(age);
        buf.writeInt(frozenAge);
        buf.writeDouble(multiplier);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The update is queued onto the main game thread instead of running on the network thread.
        // It is dropped if no world is loaded, the id is not a player, or the capability is
        // absent.
        context.enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91073_ != null) {
                Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(entityId);
                if (entity instanceof Player) {
                    entity.getCapability(AgeData.CAPABILITY).ifPresent(ageData -> {
                        ageData.setAge(age);
                        ageData.setAndroidFrozenAge(frozenAge);
                        ageData.setCachedMultiplier(multiplier);
                    });
                }
            }
        });
        // Returning true marks the packet as handled.
        return true;
    }
}
