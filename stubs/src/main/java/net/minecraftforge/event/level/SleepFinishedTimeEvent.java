// Stand-in for Forge's SleepFinishedTimeEvent: posted before the level's time jumps to the morning.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class SleepFinishedTimeEvent extends Event {
    private final ServerLevel level;
    private final long newTime;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime) {
        this.level = level;
        this.newTime = newTime;
    }

    public Level getLevel() { return level; }
    public long getNewTime() { return newTime; }
}
