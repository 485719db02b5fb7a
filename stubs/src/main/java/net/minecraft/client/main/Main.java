package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

/** Stand-in for the game's main: prints the screen as text, and acts on typed labels, esc and quit. */
public class Main {
    public static void main(String[] args) throws IOException {
        Minecraft mc = new Minecraft(new File(args[List.of(args).indexOf("--gameDir") + 1]));
        mc.gui.setScreen(new TitleScreen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        print(mc.gui.screen());
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); print(mc.gui.screen())) {
            String label = line.trim();
            if (label.equals("esc")) {
                mc.gui.screen().onClose();
            } else {
                mc.gui.screen().children().stream()
                        .filter(w -> w instanceof Button && w.getMessage().getString().equals(label))
                        .map(Button.class::cast).findFirst()
                        .ifPresentOrElse(Button::onPress, () -> System.out.println("No button \"" + label + "\""));
            }
        }
        mc.close();
    }

    private static void print(Screen screen) {
        System.out.println("== " + screen.getTitle().getString() + " ==");
        for (AbstractWidget widget : screen.children()) {
            String text = widget.getMessage().getString();
            System.out.println(widget instanceof Button ? "[" + text + "]" : text);
        }
    }
}
