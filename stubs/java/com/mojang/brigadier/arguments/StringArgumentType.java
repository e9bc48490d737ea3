package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's StringArgumentType: one word, or the rest of the line. */
public final class StringArgumentType implements ArgumentType<String> {

    private final boolean gourmand;

    private StringArgumentType(boolean gourmand) {
        this.gourmand = gourmand;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> contexte, String nom) {
        return contexte.getArgument(nom, String.class);
    }

    @Override
    public String parse(String texte) {
        // Returns the text whole; Brigadier's word() stops at a character not allowed unquoted.
        return texte;
    }

    @Override
    public boolean gourmand() {
        return gourmand;
    }
}
