package net.minecraft.client;

import java.io.File;
import java.io.IOException;

import net.minecraft.client.gui.Gui;

/** Stand-in for Minecraft's client: its folder, options and screen; no window or game loop. */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Gui gui = new Gui(this);
    public final Options options;

    public Minecraft(File gameDirectory) throws IOException {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        options.load();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The stand-in has no window or threads to stop. */
    public void close() {}
}
