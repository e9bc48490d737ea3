/*
 * Walks a console line down the registered command tree one word at a time, collecting parsed
 * arguments, then either runs the reached node's command or lists completions for the last word.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Brigadier's CommandDispatcher: parses a line word by word down the tree of
 * registered commands (a literal child wins over an argument child on an exact word), runs the
 * command of the node reached, and completes the word being typed.
 */
public class CommandDispatcher<S> {

    private final LiteralArgumentBuilder<S> racine = LiteralArgumentBuilder.literal("");

    private record Lecture<S>(ArgumentBuilder<S, ?> noeud, int fin) {
    }

    public void register(LiteralArgumentBuilder<S> commande) {
        racine.then(commande);
    }

    public int execute(String entree, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> noeud = racine;
        int pos = 0;
        while (noeud == racine || pos < entree.length()) {
            Lecture<S> lecture = lire(noeud, entree, pos, source, arguments);
            if (lecture == null) {
                throw new CommandSyntaxException("Commande inconnue ou incomplète : " + entree);
            }
            noeud = lecture.noeud();
            pos = lecture.fin() + 1;
        }
        if (noeud.commande == null) {
            throw new CommandSyntaxException("Commande inconnue ou incomplète : " + entree);
        }
        return noeud.commande.run(new CommandContext<>(source, arguments));
    }

    /** The completions of the last word (or argument) of the line. */
    public List<String> completer(String entree, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> noeud = racine;
        int debut = 0;
        while (true) {
            Lecture<S> lecture;
            try {
                lecture = lire(noeud, entree, debut, source, arguments);
            } catch (CommandSyntaxException e) {
                lecture = null;
            }
            if (lecture == null || lecture.fin() >= entree.length()) {
                break;
            }
            noeud = lecture.noeud();
            debut = lecture.fin() + 1;
        }
        String reste = entree.substring(debut).toLowerCase(Locale.ROOT);
        Set<String> textes = new LinkedHashSet<>();
        for (ArgumentBuilder<S, ?> enfant : noeud.enfants) {
            if (!enfant.condition.test(source)) {
                continue;
            }
            if (enfant instanceof LiteralArgumentBuilder<?> mot && mot.nom.startsWith(reste)) {
                textes.add(mot.nom);
            } else if (enfant instanceof RequiredArgumentBuilder<?, ?> argument && argument.suggestions != null) {
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> suggestions = (SuggestionProvider<S>) argument.suggestions;
                textes.addAll(suggestions.getSuggestions(new CommandContext<>(source, arguments),
                        new SuggestionsBuilder(entree, debut)).join().getList());
            }
        }
        return List.copyOf(textes);
    }

    /** The child of {@code noeud} that reads the text at {@code pos}, or null. */
    private Lecture<S> lire(ArgumentBuilder<S, ?> noeud, String entree, int pos, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        int espace = entree.indexOf(' ', pos);
        String mot = entree.substring(pos, espace < 0 ? entree.length() : espace);
        List<ArgumentBuilder<S, ?>> possibles = noeud.enfants.stream().filter(e -> e.condition.test(source)).toList();
        for (ArgumentBuilder<S, ?> enfant : possibles) {
            if (enfant instanceof LiteralArgumentBuilder<?> litteral && litteral.nom.equals(mot)) {
                return new Lecture<>(enfant, pos + mot.length());
            }
        }
        // Only the first argument child the source may use is tried, and its parse error escapes
        // at once; Brigadier itself tries every argument child and keeps the best parse.
        for (ArgumentBuilder<S, ?> enfant : possibles) {
            if (enfant instanceof RequiredArgumentBuilder<?, ?> argument && !mot.isEmpty()) {
                String texte = argument.type.gourmand() ? entree.substring(pos) : mot;
                arguments.put(argument.nom, argument.type.parse(texte));
                return new Lecture<>(enfant, pos + texte.length());
            }
        }
        return null;
    }
}
