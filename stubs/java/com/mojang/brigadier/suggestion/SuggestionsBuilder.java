package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Stand-in for Brigadier's SuggestionsBuilder: suggestions for the text from {@code debut} on. */
public class SuggestionsBuilder {

    private final String reste;
    private final List<String> liste = new ArrayList<>();

    public SuggestionsBuilder(String entree, int debut) {
        this.reste = entree.substring(debut);
    }

    public String getRemaining() {
        return reste;
    }

    public SuggestionsBuilder suggest(String texte) {
        // Adds even text equal to the remaining input, which Brigadier skips.
        liste.add(texte);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(liste));
    }
}
