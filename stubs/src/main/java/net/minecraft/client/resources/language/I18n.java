package net.minecraft.client.resources.language;

/** Stand-in for Minecraft's I18n: there are no language files, so every key is its own text. */
public final class I18n {
    private I18n() {}

    public static String get(String key, Object... args) {
        return key;
    }
}
