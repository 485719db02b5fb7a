package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/** Stand-in for Minecraft's LayoutElement: a widget, or a layout of them. */
public interface LayoutElement {
    void visitWidgets(Consumer<AbstractWidget> visitor);
}
