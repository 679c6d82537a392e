// Stand-in for DMZ's CharacterStatsScreen: renderPlayerInfo draws the player's name and race.
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.BaseMenuScreen;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CharacterStatsScreen extends BaseMenuScreen {
    private StatsData statsData;

    public CharacterStatsScreen(StatsData statsData) {
        super(Component.m_237113_("Character"));
        this.statsData = statsData;
    }

    public void renderPlayerInfo(GuiGraphics graphics, int centerX, int centerY, int playerSlotSize) {
        graphics.m_280614_(Minecraft.m_91087_().f_91062_, statsData.getPlayer().m_7755_(), centerX - 106, centerY - 25, 0xFFFFFF, true);
        graphics.m_280614_(Minecraft.m_91087_().f_91062_, Component.m_237113_("Race: " + statsData.getCharacter().getRaceName()), centerX - 106, centerY - 15, 0xFFFFFF, true);
    }
}
