/*
 * Reads one whole word as an integer and rejects values outside its bounds, with French messages
 * where Brigadier's read "Integer must not be less than".
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's IntegerArgumentType: a whole number within its bounds. */
public final class IntegerArgumentType implements ArgumentType<Integer> {

    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int minimum, int maximum) {
        return new IntegerArgumentType(minimum, maximum);
    }

    public static int getInteger(CommandContext<?> contexte, String nom) {
        return contexte.getArgument(nom, Integer.class);
    }

    @Override
    public Integer parse(String texte) throws CommandSyntaxException {
        int valeur;
        try {
            valeur = Integer.parseInt(texte);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Entier attendu : " + texte);
        }
        if (valeur < minimum) {
            throw new CommandSyntaxException("L'entier doit valoir au moins " + minimum + ", trouvé " + valeur);
        }
        if (valeur > maximum) {
            throw new CommandSyntaxException("L'entier doit valoir au plus " + maximum + ", trouvé " + valeur);
        }
        return valeur;
    }
}
