// Stand-in for DMZ's StatsData: a player's character, TP and TP gain multiplier.
package com.dragonminez.common.stats;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.character.Character;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public class StatsData {
    protected Player player;
    private final Character character = new Character();
    private int trainingPoints;
    public StatsData(Player player) { this.player = player; }
    public Player getPlayer() { return player; }
    public Character getCharacter() { return character; }
    public double getTpGainMultiplier() { return 1.0; }
    public int getTrainingPoints() { return trainingPoints; }

    /** Gives the player TP: posts TPGainEvent and adds what it leaves; returns that. */
    public int addTP(int amount) {
        DMZEvent.TPGainEvent event = new DMZEvent.TPGainEvent(player, amount);
        MinecraftForge.EVENT_BUS.post(event);
        trainingPoints += event.getTpGain();
        return event.getTpGain();
    }
}
