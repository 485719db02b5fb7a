package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Options: the key:value lines of options.txt. */
public class Options {
    public final Map<String, String> values = new LinkedHashMap<>();
    private final File file;

    public Options(File gameDirectory) {
        this.file = new File(gameDirectory, "options.txt");
    }

    /** Keys that the file lacks keep their values. */
    public void load() {
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        values.put(line.substring(0, colon), line.substring(colon + 1));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        values.forEach((key, value) -> lines.add(key + ":" + value));
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
