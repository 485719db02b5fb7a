package net.minecraft.client.gui.layouts;

/** Stand-in for Minecraft's LayoutSettings; nothing is placed. */
public interface LayoutSettings {
    LayoutSettings alignHorizontallyCenter();
}
