/*
 * Gives a character object a settable link back to its player, which AgeSystem fills in.
 */
package com.zennera.dmzage.common;

import net.minecraft.world.entity.player.Player;

public interface IDMZAgeCharacter {
    void dmzage$setPlayer(Player player);
    Player dmzage$getPlayer();
}
