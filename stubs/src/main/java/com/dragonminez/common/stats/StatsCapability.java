// Stand-in for DMZ's StatsCapability: a StatsData on every player, handed on to the new player on death.
package com.dragonminez.common.stats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StatsCapability {
    public static final Capability<StatsData> INSTANCE = CapabilityManager.get(new CapabilityToken<>() {});

    @SubscribeEvent
    public static void onAttach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) {
            LazyOptional<StatsData> stats = LazyOptional.of(() -> new StatsData(player));
            event.addCapability(new ResourceLocation("dragonminez", "stats"), new ICapabilityProvider() {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, net.minecraft.core.Direction side) {
                    return cap == INSTANCE ? stats.cast() : LazyOptional.empty();
                }
            });
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onClone(PlayerEvent.Clone event) {
        event.getOriginal().reviveCaps();
        event.getOriginal().getCapability(INSTANCE).ifPresent(old ->
                event.getEntity().getCapability(INSTANCE).ifPresent(stats -> stats.getCharacter().copyFrom(old.getCharacter())));
        event.getOriginal().invalidateCaps();
    }
}
