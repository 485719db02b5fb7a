package net.minecraft.client.gui.layouts;

/** Stand-in for Minecraft's LayoutSettings; the stand-in layouts place nothing. */
public interface LayoutSettings {
    LayoutSettings alignHorizontallyCenter();
}
