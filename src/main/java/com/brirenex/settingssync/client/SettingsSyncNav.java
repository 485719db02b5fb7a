package com.brirenex.settingssync.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Switches the game to the given screen. */
public final class SettingsSyncNav {
    private SettingsSyncNav() {}

    /**
     * Every exit from SettingsSyncScreen goes through here, always back to its parent.
     */
    public static void open(Minecraft mc, Screen target) {
        mc.gui.setScreen(target);
    }
}
