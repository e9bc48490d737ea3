package net.minecraft;

/** Stand-in for Minecraft's MutableText: plain text with its appended parts; colours are not rendered. */
public class class_5250 implements class_2561 {

    private final StringBuilder texte;

    class_5250(String texte) {
        this.texte = new StringBuilder(texte);
    }

    /** Formatted: the stand-in console shows no colour. */
    public class_5250 method_27692(class_124 format) {
        return this;
    }

    /** Append. */
    public class_5250 method_10852(class_2561 suite) {
        texte.append(suite.method_10851());
        return this;
    }

    @Override
    public String method_10851() {
        return texte.toString();
    }
}
