// Stand-in for Minecraft's Entity with Forge's capability provider: gathers its providers through
// AttachCapabilitiesEvent when created, answers getCapability from them while valid, saves and loads them.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public class Entity implements ICapabilityProvider {
    private static int nextId = 1;
    private final int id;
    protected Level level;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities;
    private boolean capabilitiesValid = true;
    public EntityDimensions f_19815_;
    public float f_19816_;

    /**
     * Takes the id from the caller, unlike Minecraft, whose entities draw one from a global
     * counter.
     */
    public Entity(Level level, int id) {
        this.level = level;
        this.id = id;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = event.getCapabilities();
    }

    public static synchronized int nextId() { return nextId++; }
    public int m_19879_() { return id; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.m_7654_() : null; }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.resolve().isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capabilitiesValid = false; }
    public void reviveCaps() { capabilitiesValid = true; }

    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> saved) tag.put(key.toString(), ((INBTSerializable<CompoundTag>) saved).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> saved && tag.get(key.toString()) instanceof Map<?, ?> values) {
                CompoundTag nbt = new CompoundTag();
                nbt.putAll((Map<String, Object>) values);
                ((INBTSerializable<CompoundTag>) saved).deserializeNBT(nbt);
            }
        });
    }

    /** Refreshes the size: posts EntityEvent.Size with the base size and keeps what the listeners leave. */
    public void m_6210_(EntityDimensions base, float eyeHeight) {
        // Takes the base size and eye height as arguments and touches no bounding box, unlike
        // Minecraft's refreshDimensions, which reads them from the pose and also resizes the
        // bounding box.
        EntityEvent.Size event = new EntityEvent.Size(this, base, eyeHeight);
        MinecraftForge.EVENT_BUS.post(event);
        f_19815_ = event.getNewSize();
        f_19816_ = event.getNewEyeHeight();
    }
}
