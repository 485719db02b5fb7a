package net.minecraftforge.fml.common;

/** Stand-in for Forge's Mod annotation, holding the mod id. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Mod {
    String value();
}
