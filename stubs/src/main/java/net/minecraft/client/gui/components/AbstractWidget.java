package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a message; no rendering, input or position. */
public abstract class AbstractWidget {
    private final Component message;

    protected AbstractWidget(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
