package net.minecraft;

/** Stand-in for Minecraft's WorldSavePath. */
public record class_5218(String chemin) {

    /** The save's root. */
    public static final class_5218 field_24188 = new class_5218(".");
}
