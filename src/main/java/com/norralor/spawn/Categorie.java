package com.norralor.spawn;

import java.util.Locale;

/**
 * Les trois catégories de mobs reconnues par les règles de spawn.
 *
 * La catégorie d'un mob vient du {@code spawn group} déclaré par son type :
 * {@code monster} pour les monstres, {@code misc} sans catégorie, tout autre
 * groupe pour les animaux.
 */
public enum Categorie {
    TOUS("tous"),
    MONSTRES("monstres"),
    ANIMAUX("animaux");

    /** Le mot tapé dans la commande. */
    public final String mot;

    Categorie(String mot) {
        this.mot = mot;
    }

    /** @return la catégorie correspondant à ce mot, ou {@code null} s'il n'en est pas une. */
    public static Categorie parse(String s) {
        if (s == null) return null;
        // Locale.ROOT keeps lowercasing the same whatever the server's default locale. Unknown
        // words and null both give null, so callers must handle a missing category.
        return switch (s.toLowerCase(Locale.ROOT)) {
            case "tous", "tout", "all", "mobs" -> TOUS;
            case "monstres", "monstre", "hostiles", "hostile", "monsters" -> MONSTRES;
            case "animaux", "animal", "passifs", "passif", "animals" -> ANIMAUX;
            default -> null;
        };
    }

    /**
     * @return la catégorie d'un type de mob d'après son {@code SpawnGroup}, ou null
     *         si ce groupe n'a pas de catégorie (groupe misc ou groupe absent).
     */
    public static Categorie duGroupe(String spawnGroup) {
        // The match is exact and case-sensitive. Any group other than "monster" or "misc",
        // including an unknown one, counts as ANIMAUX.
        if (spawnGroup == null || spawnGroup.equals("misc")) return null;
        return spawnGroup.equals("monster") ? MONSTRES : ANIMAUX;
    }
}
