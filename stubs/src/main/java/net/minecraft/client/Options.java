package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's Options: the key:value lines of options.txt. */
public class Options {
    public final Map<String, String> values = new LinkedHashMap<>();
    private final File file;

    public Options(File gameDirectory) {
        this.file = new File(gameDirectory, "options.txt");
    }

    /** Keys that the file lacks keep their values. */
    public void load() throws IOException {
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath())) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    values.put(line.substring(0, colon), line.substring(colon + 1));
                }
            }
        }
    }

    public void save() throws IOException {
        Files.write(file.toPath(), values.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).toList());
    }
}
