/*
 * Adds the settingssync.mixins.json configuration through Mixin's connector hook, so that config's
 * mixins are applied at game load.
 */
package com.brirenex.settingssync;

import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.connect.IMixinConnector;

/**
 * Registers the mixin config.
 */
public class SettingsSyncMixinConnector implements IMixinConnector {
    @Override
    public void connect() {
        Mixins.addConfiguration("settingssync.mixins.json");
    }
}
