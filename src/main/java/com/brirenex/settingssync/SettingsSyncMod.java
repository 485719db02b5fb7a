package com.brirenex.settingssync;

import net.minecraftforge.fml.common.Mod;

// Entry point only - gives Forge a mod to load.
@Mod("settingssync")
public class SettingsSyncMod {
}
