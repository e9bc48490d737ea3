/*
 * Tests SpawnStore directly against a temporary config folder: per-category rule merging, zones
 * and their lookup, and loading a missing or broken file. Each store() call loads a fresh
 * instance, so a second call sees only what the first one saved.
 */
package com.norralor.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnStoreTest {

    @TempDir
    Path dossier;

    private SpawnStore store() {
        SpawnStore s = new SpawnStore();
        s.load(dossier);
        return s;
    }

    /**
     * Builds an overworld zone centred on x, with z never set.
     */
    private static SpawnStore.ZonePerso zone(String nom, int x, int rayon) {
        SpawnStore.ZonePerso z = new SpawnStore.ZonePerso();
        z.nom = nom;
        z.dimension = "minecraft:overworld";
        z.x = x;
        z.rayon = rayon;
        return z;
    }

    @Test
    void definirGardeLAutreCategorieEtRetireUneRegleVide() {
        SpawnStore s = store();
        // Setting monsters to 0 after both were at 50 keeps animals at 50. Setting both back to
        // 100 removes the rule entirely, so regle returns null.
        s.definir("partout", "partout", "partout", Categorie.TOUS, 50, "test");
        s.definir("partout", "partout", "partout", Categorie.MONSTRES, 0, "test");
        assertEquals(0, s.regle("partout").monstres);
        assertEquals(50, s.regle("partout").animaux);
        s.definir("partout", "partout", "partout", Categorie.TOUS, 100, "test");
        assertNull(s.regle("partout"));
        s.definir("ville:a", "ville", "A", Categorie.ANIMAUX, 0, "test");
        // retirer reports true only the first time. The last check reloads from disk to confirm
        // the removal was saved.
        assertTrue(s.retirer("ville:a"));
        assertFalse(s.retirer("ville:a"));
        assertTrue(store().aucuneRegle());
    }

    @Test
    void zonesParCleEtLaPlusPetiteGagne() {
        SpawnStore s = store();
        s.ajouterZone(zone("Grande  Ferme", 0, 50));
        s.ajouterZone(zone("Puits", 10, 5));
        s.definir("zone:puits", "zone", "Puits", Categorie.TOUS, 0, "test");
        // At x 12 both Puits (10 ± 5) and Grande Ferme (0 ± 50) match, and the smaller zone wins;
        // x -50 lies on Grande Ferme's edge.
        assertEquals("Puits", s.zoneA("minecraft:overworld", 12, 0).nom);
        assertEquals("Grande  Ferme", s.zoneA("minecraft:overworld", -50, 0).nom);
        assertNull(s.zoneA("minecraft:the_nether", 0, 0));
        // Lookup by name ignores case and the doubled space, and the later " PUITS" shows that
        // surrounding spaces are ignored too.
        assertEquals("Grande  Ferme", s.zone("grande ferme").nom);
        assertTrue(s.supprimerZone(" PUITS"));
        // Deleting a zone also drops its rule stored under "zone:puits".
        assertNull(s.regle("zone:puits"));
        assertFalse(s.supprimerZone("Puits"));
        assertEquals(1, store().zones().size());
    }

    @Test
    void unFichierAbsentOuIllisibleDonneDesDonneesVidesEtLIllisibleEstGarde() throws Exception {
        assertTrue(store().aucuneRegle());
        // A broken file loads as empty data. The first save copies the broken text to
        // dynasty_spawn.json.illisible, and a reload then sees the new rule.
        Files.writeString(dossier.resolve("dynasty_spawn.json"), "{ pas du json");
        SpawnStore s = store();
        assertTrue(s.aucuneRegle());
        assertTrue(s.zones().isEmpty());
        s.definir("partout", "partout", "partout", Categorie.TOUS, 0, "test");
        assertEquals("{ pas du json", Files.readString(dossier.resolve("dynasty_spawn.json.illisible")));
        assertEquals(0, store().regle("partout").monstres);
    }
}
