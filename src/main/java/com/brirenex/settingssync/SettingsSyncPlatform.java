package com.brirenex.settingssync;

/** Names the loader this variant targets. */
public final class SettingsSyncPlatform {
    public static final String NAME = "Forge 26.2";
    /**
     * Holds constants only and is never instantiated.
     */
    private SettingsSyncPlatform() {}
}
