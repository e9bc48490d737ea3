package com.mojang.brigadier.builder;

/** Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {

    /**
     * Brigadier keeps this private behind getLiteral().
     */
    public final String nom;

    protected LiteralArgumentBuilder(String nom) {
        this.nom = nom;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String nom) {
        return new LiteralArgumentBuilder<>(nom);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }
}
