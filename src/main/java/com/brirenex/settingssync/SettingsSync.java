package com.brirenex.settingssync;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One shared copy of the game's settings for all instances on this machine. */
public final class SettingsSync {
    public static final Logger LOGGER = LoggerFactory.getLogger("settingssync");

    private static final List<String> FILES = List.of("options.txt", "servers.dat");
    private static final String BACKUP = "settingssync-backup";
    private static final String INFO = "sync.properties";

    /** An option that differs; oldValue is null when it is unset here. */
    public record Change(String key, String oldValue, String newValue) {}

    /** What the shared copy would change here. */
    public static final class PendingSync {
        public final Path gameDir;
        public final List<Change> changes;
        public final boolean serversChanged;
        public final String savedBy;
        public final long savedAtMillis;

        PendingSync(Path gameDir, List<Change> changes, boolean serversChanged, String savedBy, long savedAtMillis) {
            this.gameDir = gameDir;
            this.changes = changes;
            this.serversChanged = serversChanged;
            this.savedBy = savedBy;
            this.savedAtMillis = savedAtMillis;
        }
    }

    // The game session that has been compared, and its compare until Apply or Skip answers it.
    private static Minecraft session;
    private static PendingSync pending;

    private SettingsSync() {}

    /** This session's difference, or null when there is none or it was answered. */
    public static PendingSync pending() {
        Minecraft mc = Minecraft.getInstance();
        if (session != mc) {
            session = mc;
            pending = compare(mc.gameDirectory.toPath());
        }
        return pending;
    }

    private static PendingSync compare(Path gameDir) {
        Path shared = sharedDir();
        if (!Files.exists(shared.resolve("options.txt"))) {
            return null;
        }
        try {
            Map<String, String> mine = readOptions(gameDir.resolve("options.txt"));
            List<Change> changes = new ArrayList<>();
            readOptions(shared.resolve("options.txt")).forEach((key, value) -> {
                if (!value.equals(mine.get(key))) {
                    changes.add(new Change(key, mine.get(key), value));
                }
            });
            Path servers = shared.resolve("servers.dat");
            Path myServers = gameDir.resolve("servers.dat");
            boolean serversChanged = Files.exists(servers)
                    && (!Files.exists(myServers) || Files.mismatch(servers, myServers) != -1);
            if (changes.isEmpty() && !serversChanged) {
                return null;
            }
            Properties info = readInfo();
            return new PendingSync(gameDir, changes, serversChanged, info.getProperty("savedBy"),
                    Long.parseLong(info.getProperty("savedAt", "0")));
        } catch (IOException e) {
            LOGGER.error("[SettingsSync] could not compare with the shared copy", e);
            return null;
        }
    }

    /** Backs up this instance's settings, then takes the shared ones. */
    public static void apply(Path gameDir) {
        if (copy(gameDir, gameDir.resolve(BACKUP))) {
            copy(sharedDir(), gameDir);
        }
        pending = null;
    }

    /** Keeps this instance's settings, which are then pushed on quit. */
    public static void skip(Path gameDir) {
        pending = null;
    }

    public static boolean hasBackup(Path gameDir) {
        return Files.isDirectory(gameDir.resolve(BACKUP));
    }

    public static void restoreBackup(Path gameDir) {
        copy(gameDir.resolve(BACKUP), gameDir);
    }

    /** Who saved the shared copy, with out[0] set to when; null when nobody did. */
    public static String lastSavedBy(Path gameDir, long[] out) {
        Properties info = readInfo();
        String savedBy = info.getProperty("savedBy");
        if (savedBy != null) {
            out[0] = Long.parseLong(info.getProperty("savedAt", "0"));
        }
        return savedBy;
    }

    /** Called as the game closes: makes this instance's settings the shared copy. */
    public static void pushOnQuit(Path gameDir) {
        if (pending != null) {
            // Left with Escape: pushing now would overwrite the settings that were never answered.
            LOGGER.info("[SettingsSync] sync prompt unanswered - not pushing, it comes back next session");
            return;
        }
        Properties info = new Properties();
        info.setProperty("savedBy", SettingsSyncPlatform.NAME);
        info.setProperty("savedAt", Long.toString(System.currentTimeMillis()));
        if (copy(gameDir, sharedDir())) {
            try (OutputStream out = Files.newOutputStream(sharedDir().resolve(INFO))) {
                info.store(out, null);
            } catch (IOException e) {
                LOGGER.error("[SettingsSync] could not write " + INFO, e);
            }
        }
    }

    /** The shared folder: settingssync.dir, else ~/.settingssync. */
    private static Path sharedDir() {
        String dir = System.getProperty("settingssync.dir");
        return dir != null ? Path.of(dir) : Path.of(System.getProperty("user.home"), ".settingssync");
    }

    /** Copies the settings files present; false, and logged, on failure. */
    private static boolean copy(Path from, Path to) {
        try {
            Files.createDirectories(to);
            for (String name : FILES) {
                if (Files.exists(from.resolve(name))) {
                    Files.copy(from.resolve(name), to.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            LOGGER.error("[SettingsSync] could not copy settings from " + from + " to " + to, e);
            return false;
        }
    }

    /** An options.txt's key:value lines in file order; empty when missing. */
    private static Map<String, String> readOptions(Path file) throws IOException {
        Map<String, String> options = new LinkedHashMap<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    options.put(line.substring(0, colon), line.substring(colon + 1));
                }
            }
        }
        return options;
    }

    private static Properties readInfo() {
        Properties info = new Properties();
        Path file = sharedDir().resolve(INFO);
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                info.load(in);
            } catch (IOException e) {
                LOGGER.error("[SettingsSync] could not read " + INFO, e);
            }
        }
        return info;
    }
}
