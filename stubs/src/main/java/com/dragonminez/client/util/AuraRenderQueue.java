// Stand-in for DMZ's AuraRenderQueue entries: the player each aura or spark belongs to.
package com.dragonminez.client.util;

import net.minecraft.world.entity.player.Player;

public class AuraRenderQueue {
    public record AuraRenderEntry(Player player) {}
    public record FirstPersonAuraEntry(Player player) {}
    public record SparkRenderEntry(Player player) {}
}
