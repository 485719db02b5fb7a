/*
 * After the title screen initialises, opens a SettingsSyncScreen for the pending value from
 * SettingsSync, passing the title screen along; a static flag allows this once per session.
 */
package com.brirenex.settingssync.mixin;

import com.brirenex.settingssync.SettingsSync;
import com.brirenex.settingssync.client.SettingsSyncNav;
import com.brirenex.settingssync.client.SettingsSyncScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin {

    // The sync prompt is offered at most once per game session.
    private static boolean settingssync$shown = false;

    /**
     * TAIL runs after init has finished; init runs again on resizes and on each return to the
     * title screen, hence the flag.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void settingssync$maybePrompt(CallbackInfo ci) {
        if (settingssync$shown || SettingsSync.pending() == null) {
            return;
        }
        // Set before the new screen opens, so any re-init that opening triggers returns early.
        settingssync$shown = true;
        Minecraft mc = Minecraft.getInstance();
        // The cast through Object is needed because the mixin class is not declared as a Screen;
        // at runtime this is the TitleScreen.
        SettingsSyncNav.open(mc, new SettingsSyncScreen((Screen) (Object) this, SettingsSync.pending()));
    }
}
