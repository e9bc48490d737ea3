/*
 * Unit checks for Taux and Categorie with no server: how rates and categories are parsed from text
 * and how rates print.
 */
package com.norralor.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The rules the commands rest on: rates and categories. */
class ReglesTest {

    @Test
    void tauxLitMotsPourcentsMultiplicateursEtRefuseLeReste() {
        // Rates are whole percentages. Words, a % suffix, a bare number and multipliers with x
        // before or after all map to ints, with "0.333x" giving 33. Negative, unknown, blank or
        // null input gives -1.
        assertEquals(0, Taux.parse("none"));
        assertEquals(50, Taux.parse(" Réduit "));
        assertEquals(300, Taux.parse("triple"));
        assertEquals(120, Taux.parse("120%"));
        assertEquals(150, Taux.parse("150"));
        assertEquals(200, Taux.parse("2x"));
        assertEquals(150, Taux.parse("x1.5"));
        assertEquals(33, Taux.parse("0.333x"));
        assertEquals(-1, Taux.parse("-5"));
        assertEquals(-1, Taux.parse("-2x"));
        assertEquals(-1, Taux.parse("beaucoup"));
        assertEquals(-1, Taux.parse(" "));
        assertEquals(-1, Taux.parse(null));
    }

    @Test
    void tauxSeFormate() {
        // Zero and negative rates both print as no spawn, 100 prints as normal, and any other rate
        // prints with a percent sign.
        assertEquals("aucun spawn", Taux.format(0));
        assertEquals("aucun spawn", Taux.format(-3));
        assertEquals("normal", Taux.format(100));
        assertEquals("150%", Taux.format(150));
    }

    @Test
    void categoriesParMotEtParGroupe() {
        assertEquals(Categorie.MONSTRES, Categorie.parse("Hostiles"));
        assertEquals(Categorie.ANIMAUX, Categorie.parse("passif"));
        assertEquals(Categorie.TOUS, Categorie.parse("mobs"));
        assertNull(Categorie.parse("poissons"));
        assertNull(Categorie.parse(null));
        // duGroupe is case-sensitive here: "Monster" does not match "monster" and falls to
        // ANIMAUX, while "misc" and null give null.
        assertEquals(Categorie.MONSTRES, Categorie.duGroupe("monster"));
        assertEquals(Categorie.ANIMAUX, Categorie.duGroupe("creature"));
        assertEquals(Categorie.ANIMAUX, Categorie.duGroupe("Monster"));
        assertNull(Categorie.duGroupe("misc"));
        assertNull(Categorie.duGroupe(null));
    }
}
