package com.brirenex.settingssync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.loading.FMLLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game with the built jar in mods/, weaving the mixins as the game does. */
class LaunchIT {
    @Test
    void titleScreenPromptsAndApplyThenQuitPushes(@TempDir Path game, @TempDir Path shared) throws Exception {
        Files.createDirectory(game.resolve("mods"));
        Files.copy(Path.of("target/settingssync-1.0.0.jar"), game.resolve("mods/settingssync-1.0.0.jar"));
        Files.write(game.resolve("options.txt"), List.of("fov:0.0"));
        Files.write(shared.resolve("options.txt"), List.of("fov:1.0"));
        System.setProperty("settingssync.dir", shared.toString());
        System.setIn(new ByteArrayInputStream("Apply\nquit\n".getBytes()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        FMLLoader.main(new String[] {"--gameDir", game.toString()});

        assertTrue(out.toString().contains("- Field of View:  70 (normal)  ->  110 (Quake Pro)\n[Apply]"));
        assertEquals(List.of("fov:1.0"), Files.readAllLines(game.resolve("options.txt")));
        assertEquals(List.of("fov:0.0"), Files.readAllLines(game.resolve("settingssync-backup/options.txt")));
        assertTrue(Files.readString(shared.resolve("sync.properties")).contains("savedBy=Forge 26.2"));
    }
}
