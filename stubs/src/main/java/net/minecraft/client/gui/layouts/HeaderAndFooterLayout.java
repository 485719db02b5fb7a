package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Minecraft's HeaderAndFooterLayout: its parts in order. */
public class HeaderAndFooterLayout extends LinearLayout {
    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {}

    public <T> T addToHeader(T child, Consumer<LayoutSettings> settings) {
        return addChild(child);
    }

    public <T> T addToContents(T child) {
        return addChild(child);
    }

    public <T> T addToFooter(T child) {
        return addChild(child);
    }

    public void arrangeElements() {}
}
