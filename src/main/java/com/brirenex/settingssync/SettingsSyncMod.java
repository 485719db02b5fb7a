package com.brirenex.settingssync;

import com.brirenex.settingssync.client.SettingsSyncScreen;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

// Gives Forge a mod to load, with the Settings Sync screen as its config screen in the mods list.
@Mod("settingssync")
public class SettingsSyncMod {
    public SettingsSyncMod() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new SettingsSyncScreen(parent, null)));
    }
}
