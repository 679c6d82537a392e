// Stand-in for Forge's @AutoRegisterCapability (capabilities need no registration in the stand-in).
package net.minecraftforge.common.capabilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoRegisterCapability {
}
