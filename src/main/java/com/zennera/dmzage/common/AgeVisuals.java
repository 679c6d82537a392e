/*
 * Scales a player's entity size by age. When a player's size is recomputed, the listener reads
 * AgeData and the race from the stats capability, gets a scale from AgeSystem.getScale, and
 * multiplies both fields of the new size and the new eye height by it.
 */
package com.zennera.dmzage.common;

import com.dragonminez.common.stats.StatsCapability;
import com.zennera.dmzage.DMZAge;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DMZAge.MODID)
public class AgeVisuals {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntitySize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();

        player.getCapability(AgeData.CAPABILITY).ifPresent(data -> {
            player.getCapability(StatsCapability.INSTANCE).ifPresent(stats -> {
                String race = stats.getCharacter().getRaceName();

                // Al llamar a AgeSystem.getScale, este decidirá internamente si usar la edad real o congelada
                float scale = AgeSystem.getScale(data.getAge(), race, data.getAndroidFrozenAge());

                // LOWEST priority means other listeners have already set the size scaled here, and
                // a scale of exactly 1.0 leaves it as is. Example: a scale of 0.5 halves both
                // fields and the eye height.
                if (scale != 1.0f) {
                    float width = event.getNewSize().f_20377_;
                    float height = event.getNewSize().f_20378_;
                    float eyeHeight = event.getNewEyeHeight();

                    event.setNewSize(EntityDimensions.m_20395_(width * scale, height * scale));
                    event.setNewEyeHeight(eyeHeight * scale);
                }
            });
        });
    }
}
