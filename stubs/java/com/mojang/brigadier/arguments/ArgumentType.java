package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's ArgumentType: reads a word, or the rest of the line when greedy. */
public interface ArgumentType<T> {

    T parse(String texte) throws CommandSyntaxException;

    default boolean gourmand() {
        return false;
    }
}
