package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

/** Stand-in for Minecraft's LinearLayout: its children in order, with no positions. */
public class LinearLayout implements LayoutElement {
    private final List<LayoutElement> children = new ArrayList<>();

    public static LinearLayout vertical() {
        return new LinearLayout();
    }

    public static LinearLayout horizontal() {
        return new LinearLayout();
    }

    public LinearLayout spacing(int spacing) {
        return this;
    }

    public <T extends LayoutElement> T addChild(T child) {
        children.add(child);
        return child;
    }

    public <T extends LayoutElement> T addChild(T child, Consumer<LayoutSettings> settings) {
        return addChild(child);
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }
}
