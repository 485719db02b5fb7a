/*
 * Shows the result of comparing settings against a pending sync and lets the player act on it.
 * With pending data the footer offers Apply and Skip, and the body lists each differing option
 * with its old and new value in readable form. Without pending data it reports that the settings
 * match and offers Done. A Restore button appears whenever SettingsSync reports a backup. Apply,
 * Skip and Restore each call into SettingsSync with gameDir and then return to the parent screen;
 * Apply and Restore also reload the live options first.
 */
package com.brirenex.settingssync.client;

import com.brirenex.settingssync.SettingsSync;

import java.nio.file.Path;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class SettingsSyncScreen extends Screen {
    /**
     * Caps how many change lines the body lists; with 12 changes, 9 are shown, followed by "...and
     * 3 more".
     */
    private static final int MAX_LISTED = 9;

    private final Screen parent;
    /**
     * Passed to every SettingsSync call, so apply, skip, backup checks and restore all act on the
     * same instance directory.
     */
    private final Path gameDir;
    /** Non-null only when a shared copy differs from the local one. */
    private final SettingsSync.PendingSync pending;

    public SettingsSyncScreen(Screen parent, SettingsSync.PendingSync pending) {
        super(Component.literal("Settings Sync"));
        this.parent = parent;
        this.pending = pending;
        // A null pending is how the mods-list config screen opens this, so the directory then
        // comes from the running game.
        this.gameDir = pending != null ? pending.gameDir : Minecraft.getInstance().gameDirectory.toPath();
    }

    @Override
    protected void init() {
        HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 44, 66);

        layout.addToHeader(new StringWidget(title, font), LayoutSettings::alignHorizontallyCenter);

        LinearLayout contents = layout.addToContents(LinearLayout.vertical().spacing(10));
        // A maximum width of width - 40 leaves about 20 pixels on each side, so the centred text
        // never touches the screen edges.
        contents.addChild(new MultiLineTextWidget(subtitle(), font).setMaxWidth(width - 40).setCentered(true),
                LayoutSettings::alignHorizontallyCenter);
        contents.addChild(new MultiLineTextWidget(bodyText(), font).setMaxWidth(width - 40),
                LayoutSettings::alignHorizontallyCenter);

        LinearLayout footer = layout.addToFooter(LinearLayout.vertical().spacing(6));
        // Apply and Skip only exist while there is pending data to act on.
        if (pending != null) {
            LinearLayout row = footer.addChild(LinearLayout.horizontal().spacing(8),
                    LayoutSettings::alignHorizontallyCenter);
            row.addChild(Button.builder(Component.literal("Apply"), b -> applyAndClose()).width(150).build());
            row.addChild(Button.builder(Component.literal("Skip"), b -> skipAndClose()).width(150).build());
        }
        // "Restore previous" only appears once there is a backup to restore.
        boolean canRestore = SettingsSync.hasBackup(gameDir);
        // The second row is only built when it will hold a button: pending with no backup gives
        // just Apply/Skip, and no pending with a backup gives Restore plus Done.
        if (canRestore || pending == null) {
            LinearLayout row2 = footer.addChild(LinearLayout.horizontal().spacing(8),
                    LayoutSettings::alignHorizontallyCenter);
            if (canRestore) {
                row2.addChild(Button.builder(Component.literal("Restore previous settings"), b -> restoreAndClose())
                        .width(180).build());
            }
            if (pending == null) {
                row2.addChild(Button.builder(CommonComponents.GUI_DONE, b -> onClose()).width(120).build());
            }
        }

        // Widgets are registered as renderables first; arrangeElements then positions those same
        // widget objects inside the header, contents and footer.
        layout.visitWidgets(this::addRenderableWidget);
        layout.arrangeElements();

        // Log each time the prompt is shown.
        if (pending != null) {
            // savedLine(false) leaves out the leading blank lines, and getString flattens the
            // component, so the log entry stays on one line.
            SettingsSync.LOGGER.info(
                    "[SettingsSync] prompt shown: {} option change(s), server list changed={}, {}",
                    pending.changes.size(), pending.serversChanged, savedLine(false).getString());
        }
    }

    /** True when this instance has nothing of its own to compare against. */
    private boolean isFirstImport() {
        // An empty change list returns false, so a difference in the server list alone gets the
        // "another instance" wording, not the first-import wording.
        return pending != null && !pending.changes.isEmpty()
                && pending.changes.stream().allMatch(c -> c.oldValue() == null);
    }

    private Component subtitle() {
        if (pending == null) {
            return Component.literal("Your settings match the shared copy.").append(savedLine(true));
        }
        String lead;
        if (isFirstImport()) {
            lead = "This instance has no saved settings yet - applying will bring in all "
                    + pending.changes.size() + " option(s)"
                    + (pending.serversChanged ? " and the server list" : "") + ".";
        } else {
            // With servers changed and no option changes this reads "your multiplayer server
            // list"; with 3 option changes it reads "3 option(s) and your server list"; with the
            // server list unchanged it reads "3 option(s)".
            String what = pending.serversChanged
                    ? (pending.changes.isEmpty()
                            ? "your multiplayer server list"
                            : pending.changes.size() + " option(s) and your server list")
                    : pending.changes.size() + " option(s)";
            lead = "Another instance saved different settings - applying will change " + what + ".";
        }
        return Component.literal(lead).append(savedLine(true));
    }

    /** "Last saved by X on <date>" - from the pending compare, or the saved copy. */
    private MutableComponent savedLine(boolean leadingNewline) {
        String platform;
        long millis;
        if (pending != null) {
            platform = pending.savedBy;
            millis = pending.savedAtMillis;
        } else {
            // A one-element array serves as an out-parameter: lastSavedBy returns the platform and
            // can store the save time in out[0], which otherwise stays 0.
            long[] out = {0L};
            platform = SettingsSync.lastSavedBy(gameDir, out);
            millis = out[0];
        }
        // A time of zero or less is shown as unknown; other times use a medium date and a short
        // time in the default locale.
        String when = millis > 0
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(millis))
                : "an unknown time";
        String by = platform != null ? platform : "an unknown instance";
        // The two leading newlines leave a blank line between the lead sentence and this line when
        // both are shown in the subtitle.
        return Component.literal((leadingNewline ? "\n\n" : "") + "Last saved by " + by + " on " + when + ".");
    }

    private Component bodyText() {
        // No pending data, and pending data with neither option nor server changes, both get the
        // same "nothing to apply" text; a server-only difference gets its own sentence.
        if (pending == null || pending.changes.isEmpty()) {
            return pending == null
                    ? Component.literal("Nothing to apply right now. Use \"Restore previous\" to undo the last apply.")
                    : (pending.serversChanged
                            ? Component.literal("The shared multiplayer server list differs from this instance's.")
                            : Component.literal("Nothing to apply right now. Use \"Restore previous\" to undo the last apply."));
        }
        // Hand-tuned order (most relevant first), not alphabetical.
        List<SettingsSync.Change> ordered = new ArrayList<>(pending.changes);
        // List.sort is stable, so changes with equal rank keep their order from pending.changes;
        // for example, fov (rank 2) comes before any key_ binding (rank 1000).
        ordered.sort(Comparator.comparingInt(c -> rank(c.key())));

        List<String> lines = new ArrayList<>();
        for (int i = 0; i < Math.min(ordered.size(), MAX_LISTED); i++) {
            SettingsSync.Change c = ordered.get(i);
            // Both sides are rendered in a readable form rather than as raw option values.
            lines.add("- " + label(c.key()) + ":  "
                    + value(c.key(), c.oldValue()) + "  ->  " + value(c.key(), c.newValue()));
        }
        // For example, 12 changes give 12 - 9 = 3 more, and 5 changes give 0, so no overflow line
        // is added.
        int more = ordered.size() - Math.min(ordered.size(), MAX_LISTED);
        if (more > 0) {
            // Only the first MAX_LISTED changes are listed; the rest are counted.
            lines.add("- ...and " + more + " more");
        }
        // The server-list line comes after the overflow line and does not count toward MAX_LISTED.
        if (pending.serversChanged) {
            lines.add("- Multiplayer server list");
        }
        return Component.literal(String.join("\n", lines));
    }

    private void applyAndClose() {
        // The options are reloaded only after apply returns, so the running game reads the
        // settings as they are after apply has run.
        SettingsSync.apply(gameDir);
        reloadOptions();
        SettingsSyncNav.open(this.minecraft, parent);
    }

    private void skipAndClose() {
        // No options reload happens here, unlike apply and restore.
        SettingsSync.skip(gameDir);
        SettingsSyncNav.open(this.minecraft, parent);
    }

    private void restoreAndClose() {
        SettingsSync.restoreBackup(gameDir);
        reloadOptions();
        SettingsSyncNav.open(this.minecraft, parent);
    }

    /** Push the swapped-in options.txt into the running game immediately. */
    private void reloadOptions() {
        try {
            // load reads the options into the running game, save writes them back out, and
            // resetMapping rebuilds the key lookup so rebound keys take effect at once.
            minecraft.options.load();
            minecraft.options.save();
            KeyMapping.resetMapping();
        } catch (Throwable t) {
            SettingsSync.LOGGER.error("[SettingsSync] live options reload failed - a restart will apply them", t);
        }
    }

    @Override
    public void onClose() {
        // Closing with Escape returns to the parent screen without calling apply or skip, so a
        // pending prompt is left undecided.
        SettingsSyncNav.open(this.minecraft, parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false stops this screen from pausing a running single-player game.
        return false;
    }

    // ---- ordering, labels and value formatting --------------------------------------------

    private static final List<String> PRIORITY = List.of(
            "mouseSensitivity",
            "guiScale", "fov",
            "soundCategory_master",
            "renderDistance", "gamma", "maxFps", "enableVsync", "fullscreen", "simulationDistance", "graphicsMode",
            "renderClouds", "particles", "ao", "entityShadows", "biomeBlendRadius", "bobView",
            "fovEffectScale", "screenEffectScale", "darknessEffectScale", "glintStrength",
            "invertYMouse", "rawMouseInput", "autoJump", "toggleCrouch", "toggleSprint",
            "chatScale", "chatOpacity", "chatVisibility",
            "narrator", "lang", "difficulty");

    /** Lower sorts first. Category volumes after gameplay, skin parts and keybinds last. */
    private static int rank(String key) {
        // The PRIORITY index, 0 to 31, always sorts below every prefix rank, so
        // soundCategory_master (index 3) comes before the other sound categories (100), uncurated
        // keys (500), modelPart_ keys (900) and key_ bindings (1000).
        int i = PRIORITY.indexOf(key);
        if (i >= 0) {
            return i;
        }
        if (key.startsWith("soundCategory_")) {
            return 100;
        }
        if (key.startsWith("modelPart_")) {
            return 900;
        }
        if (key.startsWith("key_")) {
            return 1000;
        }
        return 500; // uncurated - after the important ones, before noise
    }

    // Display names for common option keys.
    private static final Map<String, String> LABELS = Map.ofEntries(
            Map.entry("fov", "Field of View"),
            Map.entry("mouseSensitivity", "Mouse Sensitivity"),
            Map.entry("renderDistance", "Render Distance"),
            Map.entry("simulationDistance", "Simulation Distance"),
            Map.entry("guiScale", "GUI Scale"),
            Map.entry("gamma", "Brightness"),
            Map.entry("maxFps", "Max Framerate"),
            Map.entry("bobView", "View Bobbing"),
            Map.entry("graphicsMode", "Graphics"),
            Map.entry("renderClouds", "Clouds"),
            Map.entry("particles", "Particles"),
            Map.entry("ao", "Smooth Lighting"),
            Map.entry("entityShadows", "Entity Shadows"),
            Map.entry("fovEffectScale", "FOV Effects"),
            Map.entry("darkMojangStudiosBackground", "Monochrome Logo"),
            Map.entry("lang", "Language"),
            Map.entry("chatOpacity", "Chat Opacity"),
            Map.entry("chatScale", "Chat Scale"),
            Map.entry("autoJump", "Auto-Jump"),
            Map.entry("toggleCrouch", "Sneak: Toggle"),
            Map.entry("toggleSprint", "Sprint: Toggle"),
            Map.entry("invertYMouse", "Invert Mouse"),
            Map.entry("enableVsync", "VSync"),
            Map.entry("fullscreen", "Fullscreen"),
            Map.entry("biomeBlendRadius", "Biome Blend"),
            Map.entry("narrator", "Narrator"),
            Map.entry("chatVisibility", "Chat"),
            Map.entry("difficulty", "Difficulty"),
            Map.entry("screenEffectScale", "Distortion Effects"),
            Map.entry("darknessEffectScale", "Darkness Pulsing"),
            Map.entry("glintStrength", "Glint Strength"),
            Map.entry("prioritizeChunkUpdates", "Chunk Builder"),
            Map.entry("touchscreen", "Touchscreen Mode"),
            Map.entry("attackIndicator", "Attack Indicator"),
            Map.entry("mipmapLevels", "Mipmap Levels"),
            Map.entry("mainHand", "Main Hand"));

    /**
     * Maps an option key to its stored value strings and their display names; value() looks these
     * up with the trimmed raw string, and a key with no entry yields an empty map, so the lookup
     * returns null.
     */
    private static final Map<String, Map<String, String>> ENUM_VALUES = Map.of(
            "graphicsMode", Map.of("0", "Fast", "1", "Fancy", "2", "Fabulous"),
            "particles", Map.of("0", "All", "1", "Decreased", "2", "Minimal"),
            "ao", Map.of("0", "Off", "1", "Minimum", "2", "Maximum"),
            "attackIndicator", Map.of("0", "Off", "1", "Crosshair", "2", "Hotbar"),
            "prioritizeChunkUpdates", Map.of("0", "None", "1", "By Player", "2", "Nearby"),
            "chatVisibility", Map.of("0", "Shown", "1", "Commands Only", "2", "Hidden"),
            "narrator", Map.of("0", "Off", "1", "All", "2", "Chat", "3", "System"),
            "cloudStatus", Map.of("0", "Off", "1", "Fast", "2", "Fancy"));

    /** Removes one pair of surrounding double quotes, if present. */
    private static String stripQuotes(String v) {
        // The length check stops a lone quote character from matching both ends; for example,
        // "\"en_us\"" becomes en_us.
        return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    private static String label(String key) {
        // Tries a curated label first, then the key_ and soundCategory_ patterns, and otherwise
        // shows the raw key.
        String pretty = LABELS.get(key);
        if (pretty != null) {
            return pretty;
        }
        if (key.startsWith("key_")) {
            // Dropping the four-character "key_" prefix from key_key.jump gives key.jump, which is
            // tried as a translation key; without a translation the fallback is "jump", which
            // prettify turns into "Jump".
            String id = key.substring(4);
            return "Key: " + translateOr(id, id.replaceFirst("^key\\.", ""));
        }
        if (key.startsWith("soundCategory_")) {
            String cat = key.substring("soundCategory_".length());
            if (cat.equals("master")) {
                return "Master Volume";
            }
            // Only the first letter is raised, so soundCategory_music becomes "Volume: Music".
            return "Volume: " + Character.toUpperCase(cat.charAt(0)) + cat.substring(1);
        }
        return key;
    }

    /** Renders an options.txt value in a readable form. */
    private static String value(String key, String raw) {
        if (raw == null) {
            // A null value is how a missing old side shows up, which on a first import applies to
            // every listed change.
            return "not set";
        }
        String v = raw.trim();
        // Booleans are matched before any key-specific rule, so every on/off option prints as On
        // or Off whatever its key.
        if (v.equals("true")) {
            return "On";
        }
        if (v.equals("false")) {
            return "Off";
        }

        if (key.equals("mouseSensitivity") || key.equals("gamma") || key.equals("chatOpacity")
                || key.equals("chatScale")) {
            // A value that does not parse returns null here and falls through to the later generic
            // rules.
            Double d = parse(v);
            if (d != null) {
                // Stored on a 0–1 scale: mouse sensitivity maps to 0–200%, so 0.5 shows as "100%";
                // the others map to 0–100%.
                return Math.round(d * (key.equals("mouseSensitivity") ? 200 : 100)) + "%";
            }
        }
        if (key.startsWith("soundCategory_")) {
            Double d = parse(v);
            if (d != null) {
                // Volumes are stored on a 0–1 scale, so 0.75 shows as "75%".
                return Math.round(d * 100) + "%";
            }
        }
        // This is checked before the enum lookup; other guiScale values fall through and print as
        // the plain number.
        if (key.equals("guiScale") && v.equals("0")) {
            return "Auto";
        }
        String enumName = ENUM_VALUES.getOrDefault(key, Map.of()).get(v);
        if (enumName != null) {
            return enumName;
        }
        if (key.equals("fov")) {
            Double d = parse(v);
            if (d != null) {
                // Exactly 0 and values of 1 or more get named labels before the general formula is
                // used.
                if (d == 0.0) {
                    return "70 (normal)";
                }
                if (d >= 1.0) {
                    return "110 (Quake Pro)";
                }
                // This maps the stored -1–1 value onto 30–110 degrees, so 0.5 shows as "90". 70
                // and the top end are named.
                return Long.toString(Math.round(70 + d * 40));
            }
        }
        if (key.startsWith("key_")) {
            // A binding such as key.keyboard.w uses its translation if there is one; otherwise the
            // prefix is stripped to "w", and prettify turns that into "W".
            return translateOr(v, v.replaceFirst("^key\\.(keyboard|mouse)\\.", ""));
        }
        // Values over 24 characters are cut to 22 plus "...", giving 25 characters; only values
        // that are not cut have their quotes stripped.
        return v.length() > 24 ? v.substring(0, 22) + "..." : stripQuotes(v);
    }

    private static Double parse(String s) {
        try {
            // Returning null rather than throwing lets each numeric rule in value() fall through
            // when the text is not a number.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String translateOr(String key, String fallback) {
        // Falls back to a prettified form when the key has no translation.
        String t = I18n.get(key);
        // I18n.get returns the key itself when no translation exists, and that equality is the
        // test used to pick the fallback.
        return t.equals(key) ? prettify(fallback) : t;
    }

    private static String prettify(String s) {
        // Underscores and dots become spaces, and the result is capitalised with the rest
        // lower-cased, so "left.shift" becomes "Left shift"; the empty check avoids calling charAt
        // on an empty string.
        s = s.replace('_', ' ').replace('.', ' ').trim();
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(Locale.ROOT);
    }
}
