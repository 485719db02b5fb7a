package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a message; no rendering, input or position. */
public abstract class AbstractWidget implements LayoutElement {
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
