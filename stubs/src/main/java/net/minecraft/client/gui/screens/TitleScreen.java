package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's title screen. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    protected void init() {}
}
