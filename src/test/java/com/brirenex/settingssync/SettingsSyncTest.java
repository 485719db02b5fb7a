package com.brirenex.settingssync;

import static org.junit.jupiter.api.Assertions.*;

import com.brirenex.settingssync.client.SettingsSyncNav;
import com.brirenex.settingssync.client.SettingsSyncScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsSyncTest {
    @TempDir
    Path game;
    @TempDir
    Path shared;
    Minecraft mc;

    /** A new game session at its title screen, with the prompt opened as TitleScreenMixin opens it. */
    private String start() throws IOException {
        System.setProperty("settingssync.dir", shared.toString());
        mc = new Minecraft(game.toFile());
        mc.gui.setScreen(new TitleScreen());
        if (SettingsSync.pending() != null) {
            SettingsSyncNav.open(mc, new SettingsSyncScreen(mc.gui.screen(), SettingsSync.pending()));
        }
        return text();
    }

    private String text() {
        return mc.gui.screen().children().stream().map(w -> w.getMessage().getString())
                .collect(Collectors.joining("\n"));
    }

    private void press(String label) {
        mc.gui.screen().children().stream().filter(w -> w.getMessage().getString().equals(label))
                .map(Button.class::cast).findFirst().orElseThrow().onPress();
    }

    private static void write(Path file, String... lines) throws IOException {
        Files.write(file, List.of(lines));
    }

    private static List<String> read(Path file) throws IOException {
        return Files.readAllLines(file);
    }

    /** This instance's settings, and different ones that another instance saved. */
    private void otherSettingsShared() throws IOException {
        write(game.resolve("options.txt"), "fov:0.0", "guiScale:0");
        write(game.resolve("servers.dat"), "mine");
        write(shared.resolve("options.txt"), "fov:1.0", "guiScale:0");
        write(shared.resolve("servers.dat"), "theirs");
        write(shared.resolve("sync.properties"), "savedBy=Other");
    }

    @Test
    void promptListsChangesInCuratedOrderThenCountsTheRestThenServers() throws IOException {
        write(game.resolve("options.txt"), "fov:0.0", "maxFps:120", "graphicsMode:1");
        write(shared.resolve("options.txt"), "key_key.jump:key.keyboard.left.shift", "soundCategory_music:0.35",
                "fov:1.0", "narrator:1", "lang:\"fr_fr\"", "graphicsMode:2",
                "guiScale:0", "mouseSensitivity:0.75", "maxFps:120", "soundCategory_master:0.5", "gamma:1.0");
        write(shared.resolve("servers.dat"), "theirs");
        write(shared.resolve("sync.properties"), "savedBy=Other", "savedAt=0");

        assertEquals("Settings Sync\n"
                + "Another instance saved different settings - applying will change 10 option(s) and your server"
                + " list.\n\nLast saved by Other on an unknown time.\n"
                + "- Mouse Sensitivity:  not set  ->  150%\n"
                + "- GUI Scale:  not set  ->  Auto\n"
                + "- Field of View:  70 (normal)  ->  110 (Quake Pro)\n"
                + "- Master Volume:  not set  ->  50%\n"
                + "- Brightness:  not set  ->  100%\n"
                + "- Graphics:  Fancy  ->  Fabulous\n"
                + "- Narrator:  not set  ->  All\n"
                + "- Language:  not set  ->  fr_fr\n"
                + "- Volume: Music:  not set  ->  35%\n"
                + "- ...and 1 more\n"
                + "- Multiplayer server list\n"
                + "Apply\nSkip", start());
    }

    @Test
    void promptWordsFirstImportAndServersOnly() throws IOException {
        write(shared.resolve("options.txt"), "fov:1.0");
        write(shared.resolve("servers.dat"), "theirs");
        assertTrue(start().contains("no saved settings yet - applying will bring in all 1 option(s) and the server list."));

        write(game.resolve("options.txt"), "fov:1.0");
        assertTrue(start().contains("will change your multiplayer server list.\n\nLast saved by an unknown instance on an"
                + " unknown time.\nThe shared multiplayer server list differs from this instance's."));
    }

    @Test
    void applyThenTheModsScreenShowsTheMatchAndRestores() throws IOException {
        new SettingsSyncMod();
        otherSettingsShared();
        start();
        press("Apply");
        assertEquals(List.of("fov:1.0", "guiScale:0"), read(game.resolve("options.txt")));
        assertEquals(List.of("theirs"), read(game.resolve("servers.dat")));
        assertEquals(List.of("fov:0.0", "guiScale:0"), read(game.resolve("settingssync-backup/options.txt")));
        assertEquals(List.of("mine"), read(game.resolve("settingssync-backup/servers.dat")));
        assertEquals("1.0", mc.options.values.get("fov"));
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        SettingsSync.pushOnQuit(game);

        start();
        press("Mods");
        String text = text();
        assertTrue(text.startsWith("Settings Sync\nYour settings match the shared copy.\n\nLast saved by Forge 26.2 on "));
        assertFalse(text.contains("unknown time"));
        assertTrue(text.endsWith("\nRestore previous settings\nDone"));
        press("Done");
        assertInstanceOf(TitleScreen.class, mc.gui.screen());

        press("Mods");
        press("Restore previous settings");
        assertEquals(List.of("fov:0.0", "guiScale:0"), read(game.resolve("options.txt")));
        assertEquals(List.of("mine"), read(game.resolve("servers.dat")));
    }

    @Test
    void escapePushesNothingButSkipPushesOwnSettingsOnQuit() throws IOException {
        otherSettingsShared();
        start();
        mc.gui.screen().onClose();
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        SettingsSync.pushOnQuit(game);
        assertEquals(List.of("savedBy=Other"), read(shared.resolve("sync.properties")));

        start();
        press("Skip");
        assertEquals(List.of("fov:0.0", "guiScale:0"), read(game.resolve("options.txt")));
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        SettingsSync.pushOnQuit(game);
        assertEquals(List.of("fov:0.0", "guiScale:0"), read(shared.resolve("options.txt")));
        assertEquals(List.of("mine"), read(shared.resolve("servers.dat")));
    }
}
