// Stand-in for Forge's PacketDistributor: PLAYER is that one player; TRACKING_ENTITY_AND_SELF is every player in the
// entity's level (all of them track each other in the stand-in) and the entity itself.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> players = new ArrayList<>(entity.m_20194_().m_6846_().m_11314_());
        players.removeIf(p -> p != entity && p.m_9236_() != entity.m_9236_());
        return players;
    });
    private final Function<T, List<ServerPlayer>> targets;
    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }
    public PacketTarget with(Supplier<T> supplier) { return new PacketTarget(targets.apply(supplier.get())); }
    public record PacketTarget(List<ServerPlayer> players) {}
}
