package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Brigadier's Suggestions: the suggested texts. */
public class Suggestions {

    private final List<String> liste;

    public Suggestions(List<String> liste) {
        this.liste = List.copyOf(liste);
    }

    public List<String> getList() {
        return liste;
    }
}
