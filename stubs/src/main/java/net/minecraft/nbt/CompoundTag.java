// Stand-in for Minecraft's CompoundTag: named numbers and nested tags (a map, so that gson saves and reads it).
package net.minecraft.nbt;

import java.util.HashMap;

public class CompoundTag extends HashMap<String, Object> {
    public void m_128405_(String key, int value) { put(key, value); }
    public void m_128347_(String key, double value) { put(key, value); }
    public int m_128451_(String key) { return get(key) instanceof Number n ? n.intValue() : 0; }
    public double m_128459_(String key) { return get(key) instanceof Number n ? n.doubleValue() : 0.0; }
    public boolean m_128441_(String key) { return containsKey(key); }
}
