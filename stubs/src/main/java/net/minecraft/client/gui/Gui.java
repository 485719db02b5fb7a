package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

/** Stand-in for Minecraft 26.2's Gui, which holds the current screen. */
public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** With no world open, no screen means the title screen, as in the game. */
    public void setScreen(Screen screen) {
        this.screen = screen != null ? screen : new TitleScreen();
        this.screen.init(minecraft, 427, 240);
    }

    public Screen screen() {
        return screen;
    }
}
