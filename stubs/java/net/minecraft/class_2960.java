package net.minecraft;

/** Stand-in for Minecraft's Identifier, {@code namespace:path}. */
public record class_2960(String texte) {

    @Override
    public String toString() {
        return texte;
    }
}
