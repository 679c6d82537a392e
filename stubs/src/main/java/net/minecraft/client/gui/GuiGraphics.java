// Stand-in for Minecraft's GuiGraphics: records each string drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();

    /**
     * Returns x; Minecraft returns the x after the text.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(text.getString());
        return x;
    }
}
