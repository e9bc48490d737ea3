package com.norralor.spawn;

import java.util.List;
import java.util.Locale;

/**
 * Un taux de spawn s'exprime en pourcentage du spawn naturel vanilla :
 * {@code 100} = normal, {@code 0} = aucun, {@code 200} = deux fois plus nombreux.
 */
public final class Taux {

    public static final int NORMAL = 100;

    /** Suggestions de complétion. */
    public static final List<String> SUGGESTIONS = List.of("none", "25%", "50%", "normal", "150%", "200%");

    private Taux() {
    }

    /**
     * Analyse une saisie humaine : {@code normal} | {@code eleve} | {@code reduit} | {@code none}
     * | {@code 120%} | {@code 2x} | {@code 150}. {@code -1} est renvoyé si rien ne comprend.
     */
    public static int parse(String s) {
        // -1 marks unreadable input, while 0 is a valid value meaning no spawn.
        if (s == null || s.isBlank()) {
            return -1;
        }
        String t = s.trim().toLowerCase(Locale.ROOT);
        switch (t) {
            case "none", "aucun", "aucune", "off", "non", "zero", "stop" -> {
                return 0;
            }
            case "faible", "rare" -> {
                return 25;
            }
            case "reduit", "réduit", "moitie", "moitié" -> {
                return 50;
            }
            case "normal", "defaut", "défaut", "reset", "on" -> {
                return NORMAL;
            }
            case "eleve", "élevé", "double" -> {
                return 200;
            }
            case "triple" -> {
                return 300;
            }
            default -> {
            }
        }
        try {
            // Every x is removed and the rest is read as a multiplier. "2x" gives 200, "x1.5"
            // gives 150, and "0.333x" rounds to 33.
            if (t.startsWith("x") || t.endsWith("x")) {
                double m = Double.parseDouble(t.replace("x", ""));
                return m < 0 ? -1 : (int) Math.round(m * 100);
            }
            // A trailing % is optional and there is no upper bound, so "120%" and "120" both give
            // 120.
            int v = Integer.parseInt(t.endsWith("%") ? t.substring(0, t.length() - 1) : t);
            return v < 0 ? -1 : v;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Rendu lisible pour les messages (évite d'afficher « 100% » : c'est le normal). */
    public static String format(int taux) {
        // Negative values also read as no spawn.
        if (taux <= 0) {
            return "aucun spawn";
        }
        if (taux == NORMAL) {
            return "normal";
        }
        return taux + "%";
    }
}
