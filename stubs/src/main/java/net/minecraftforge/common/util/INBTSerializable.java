// Stand-in for Forge's INBTSerializable: a capability provider that is saved with its entity.
package net.minecraftforge.common.util;

public interface INBTSerializable<T> {
    T serializeNBT();
    void deserializeNBT(T nbt);
}
