package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/** Stand-in for Minecraft's LinearLayout: its widgets and layouts in order, with no positions. */
public class LinearLayout {
    private final List<Object> children = new ArrayList<>();

    public static LinearLayout vertical() {
        return new LinearLayout();
    }

    public static LinearLayout horizontal() {
        return new LinearLayout();
    }

    public LinearLayout spacing(int spacing) {
        return this;
    }

    public <T> T addChild(T child) {
        children.add(child);
        return child;
    }

    public <T> T addChild(T child, Consumer<LayoutSettings> settings) {
        return addChild(child);
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        for (Object child : children) {
            if (child instanceof LinearLayout layout) {
                layout.visitWidgets(visitor);
            } else {
                visitor.accept((AbstractWidget) child);
            }
        }
    }
}
