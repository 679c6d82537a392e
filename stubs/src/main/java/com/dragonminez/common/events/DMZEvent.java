// Stand-in for DMZ's DMZEvent.TPGainEvent: posted when a player gains TP; the amount left after posting is given.
package com.dragonminez.common.events;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class DMZEvent extends Event {
    public static class TPGainEvent extends DMZEvent {
        private final Player player;
        private int tpGain;

        public TPGainEvent(Player player, int tpGain) {
            this.player = player;
            this.tpGain = tpGain;
        }

        public Player getPlayer() { return player; }
        public int getTpGain() { return tpGain; }
        public void setTpGain(int tpGain) { this.tpGain = tpGain; }
    }
}
