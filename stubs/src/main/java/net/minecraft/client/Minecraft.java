// Stand-in for Minecraft's client: its level (client copies of the players), its font and the local player.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final ClientLevel f_91073_ = new ClientLevel();
    public final Font f_91062_ = new Font();
    public AbstractClientPlayer f_91074_;
    public static Minecraft m_91087_() { return INSTANCE; }
}
