package net.minecraftforge.client;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Forge's ConfigScreenHandler. */
public class ConfigScreenHandler {
    /** Makes a mod's config screen, given the game and the screen to return to. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {}
}
