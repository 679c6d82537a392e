// Stand-in for DMZ's BaseMenuScreen: a titled menu screen.
package com.dragonminez.client.gui.character.util;

import net.minecraft.network.chat.Component;

public abstract class BaseMenuScreen {
    protected BaseMenuScreen(Component title) {}
}
