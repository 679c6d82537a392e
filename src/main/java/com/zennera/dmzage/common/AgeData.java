/*
 * Holds per-player age state as a Forge capability: a Provider attached to each Player owns one
 * AgeData, exposes it through CAPABILITY, and round-trips age, elapsed ticks and the android
 * frozen age through an NBT tag. The cached multiplier and the last synced race live only in
 * memory and are not part of that tag.
 */
package com.zennera.dmzage.common;

import com.zennera.dmzage.DMZAge;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@AutoRegisterCapability
public class AgeData {
    public static final Capability<AgeData> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * New players start at age 1 with no elapsed ticks.
     */
    private int age = 1;
    private double ticksPassed = 0.0;
    /**
     * -1 is the value used when no frozen age is stored, both initially and when a loaded tag
     * lacks that key.
     */
    private int androidFrozenAge = -1;
    private double cachedMultiplier = 1.0;
    private String lastSyncedRace = "";

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public double getTicksPassed() { return ticksPassed; }
    public void setTicksPassed(double ticksPassed) { this.ticksPassed = ticksPassed; }
    public int getAndroidFrozenAge() { return androidFrozenAge; }
    public void setAndroidFrozenAge(int androidFrozenAge) { this.androidFrozenAge = androidFrozenAge; }
    public double getCachedMultiplier() { return cachedMultiplier; }
    public void setCachedMultiplier(double cachedMultiplier) { this.cachedMultiplier = cachedMultiplier; }
    public String getLastSyncedRace() { return lastSyncedRace; }
    public void setLastSyncedRace(String lastSyncedRace) { this.lastSyncedRace = lastSyncedRace; }

    /**
     * Copies age, ticks, frozen age and cached multiplier; lastSyncedRace keeps whatever value
     * this instance already had.
     */
    public void copyFrom(AgeData other) {
        this.age = other.age;
        this.ticksPassed = other.ticksPassed;
        this.androidFrozenAge = other.androidFrozenAge;
        this.cachedMultiplier = other.cachedMultiplier;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("age", age);
        nbt.m_128347_("ticksPassed", ticksPassed);
        nbt.m_128405_("androidFrozenAge", androidFrozenAge);
    }

    public void loadNBTData(CompoundTag nbt) {
        age = nbt.m_128451_("age");
        // Reads ticksPassed when that key is present, otherwise falls back to daysPassed scaled by
        // 24000 (3 days become 72000.0), otherwise starts from 0.0.
        if (nbt.m_128441_("ticksPassed")) {
            ticksPassed = nbt.m_128459_("ticksPassed");
        } else if (nbt.m_128441_("daysPassed")) {
            // Older saves stored whole days; convert to ticks
            ticksPassed = nbt.m_128451_("daysPassed") * 24000.0;
        } else {
            ticksPassed = 0.0;
        }
        androidFrozenAge = nbt.m_128441_("androidFrozenAge") ? nbt.m_128451_("androidFrozenAge") : -1;
    }

    @Mod.EventBusSubscriber(modid = DMZAge.MODID)
    public static class Provider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
        private final AgeData ageData = new AgeData();
        /**
         * The LazyOptional always hands out the one AgeData this provider owns, so capability
         * lookups and NBT save/load act on the same object.
         */
        private final LazyOptional<AgeData> optional = LazyOptional.of(() -> ageData);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable net.minecraft.core.Direction side) {
            // Reference comparison against the single CAPABILITY instance; any other capability
            // gets an empty optional.
            if (cap == AgeData.CAPABILITY) {
                return optional.cast();
            }
            return LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag nbt = new CompoundTag();
            ageData.saveNBTData(nbt);
            return nbt;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            ageData.loadNBTData(nbt);
        }

        @SubscribeEvent
        public static void onAttachCapabilities(net.minecraftforge.event.AttachCapabilitiesEvent<net.minecraft.world.entity.Entity> event) {
            // Only Player entities receive the provider, under the id dmzage:properties; this
            // handler attaches nothing to other entities.
            if(event.getObject() instanceof net.minecraft.world.entity.player.Player) {
                event.addCapability(new net.minecraft.resources.ResourceLocation(DMZAge.MODID, "properties"), new Provider());
            }
        }

        @SubscribeEvent
        public static void onRegisterCapabilities(net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent event) {
            event.register(AgeData.class);
        }
    }
}
