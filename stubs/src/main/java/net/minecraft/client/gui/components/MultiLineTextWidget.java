package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's wrapped text widget. */
public class MultiLineTextWidget extends AbstractWidget {
    public MultiLineTextWidget(Component message, Font font) {
        super(message);
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        return this;
    }
}
