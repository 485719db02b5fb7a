package net.minecraft.network.chat;

/** Stand-in for Minecraft's chat component: plain text only. */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
