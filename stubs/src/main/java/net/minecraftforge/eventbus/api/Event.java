// Stand-in for Forge's EventBus Event: the base of every event posted on a bus.
package net.minecraftforge.eventbus.api;

public class Event {
}
