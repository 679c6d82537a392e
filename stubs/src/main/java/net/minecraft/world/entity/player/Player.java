// Stand-in for Minecraft's Player: a named entity, 0.6 x 1.8 blocks with eyes at 1.62.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final String name;

    public Player(Level level, String name, int id) {
        super(level, id);
        this.name = name;
    }

    public Component m_7755_() { return Component.m_237113_(name); }
    public void m_6210_() { m_6210_(EntityDimensions.m_20395_(0.6f, 1.8f), 1.62f); }
}
