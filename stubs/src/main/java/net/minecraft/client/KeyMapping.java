package net.minecraft.client;

/** Stand-in for Minecraft's KeyMapping. */
public class KeyMapping {
    /** The stand-in has no key mappings to rebuild. */
    public static void resetMapping() {}
}
