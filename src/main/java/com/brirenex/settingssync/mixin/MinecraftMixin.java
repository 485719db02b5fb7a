/*
 * Hooks client shutdown so that, as Minecraft.close begins, SettingsSync.pushOnQuit receives the
 * game directory as a path.
 */
package com.brirenex.settingssync.mixin;

import com.brirenex.settingssync.SettingsSync;

import java.io.File;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    /**
     * Shadowed from Minecraft so the injected method can read the client's game directory.
     */
    @Shadow @Final
    public File gameDirectory;

    /**
     * The HEAD injection runs before any of close's own body.
     */
    @Inject(method = "close", at = @At("HEAD"))
    private void settingssync$push(CallbackInfo ci) {
        SettingsSync.pushOnQuit(gameDirectory.toPath());
    }
}
