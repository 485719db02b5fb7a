package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory;
import net.minecraftforge.fml.ModLoadingContext;

/** Stand-in for Minecraft's title screen, with the Mods button that Forge adds. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    /** Mods stands in for Forge's mods list and its Config button. */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Mods"), b -> {
            ConfigScreenFactory factory = ModLoadingContext.get().getExtension(ConfigScreenFactory.class);
            if (factory != null) {
                minecraft.gui.setScreen(factory.screenFunction().apply(minecraft, this));
            }
        }).build());
    }
}
