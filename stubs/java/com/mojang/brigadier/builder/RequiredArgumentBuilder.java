package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

/** Stand-in for Brigadier's RequiredArgumentBuilder: a named argument, with its completion. */
public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    public final String nom;
    public final ArgumentType<T> type;
    /**
     * Brigadier keeps this private, read through getSuggestionsProvider(); here it is public and
     * mutable.
     */
    public SuggestionProvider<S> suggestions;

    private RequiredArgumentBuilder(String nom, ArgumentType<T> type) {
        this.nom = nom;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String nom, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(nom, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }
}
