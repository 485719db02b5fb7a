package net.minecraft.network.chat;

/** Stand-in for Minecraft's MutableComponent: text that others are appended to. */
public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent append(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
