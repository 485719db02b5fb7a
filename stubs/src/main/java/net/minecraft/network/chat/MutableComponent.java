package net.minecraft.network.chat;

/** Stand-in for Minecraft's MutableComponent: text that others are appended to. */
public class MutableComponent implements Component {
    private String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        text += sibling.getString();
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
