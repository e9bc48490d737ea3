package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for Brigadier's ArgumentBuilder; a built node is the builder itself. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {

    public final List<ArgumentBuilder<S, ?>> enfants = new ArrayList<>();
    public Command<S> commande;
    public Predicate<S> condition = source -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> enfant) {
        // Stores the builder unbuilt; Brigadier adds a built node, throwing if redirected.
        enfants.add(enfant);
        return getThis();
    }

    public T executes(Command<S> commande) {
        this.commande = commande;
        return getThis();
    }

    public T requires(Predicate<S> condition) {
        this.condition = condition;
        return getThis();
    }
}
