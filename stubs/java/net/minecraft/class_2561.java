package net.minecraft;

/** Stand-in for Minecraft's Text: a chat message read as plain text. */
public interface class_2561 {

    /** Literal text. */
    static class_5250 method_43470(String texte) {
        return new class_5250(texte);
    }

    /** The plain text, without formatting. */
    String method_10851();
}
