// Stand-in for Forge's CapabilityToken: subclassed anonymously so that its type argument names the capability.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityToken<T> {
}
