/*
 * Runs the server inside the test's JVM on scripted console input and captures everything it
 * prints. lancer feeds the lines lazily through a SequenceInputStream, so a Runnable made by
 * ecrire runs only when the server asks for the next line, after the earlier lines have been read.
 * monde writes the world file into the run folder, and contient checks the captured output for
 * fragments in order.
 */
package com.norralor.spawn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;

import standin.Lanceur;

/** Runs the stand-in server in-process on console lines and returns what it printed. */
final class Console {

    /** The world of ../shared/DESIGN.md, with a second ville, a server claim and more players. */
    static final String MONDE = """
            {"joueurs": [
              {"nom": "Fondatrice", "niveau": 0, "permissions": ["dynasty.spawn.utiliser"],
               "dimension": "minecraft:overworld", "x": 5, "y": 64, "z": 5},
              {"nom": "Habitant", "permissions": ["dynasty.spawn.utiliser"], "x": 44, "y": 64, "z": 44},
              {"nom": "Errant", "permissions": ["dynasty.spawn.utiliser"], "x": 300, "y": 64, "z": 300},
              {"nom": "Fondateur", "permissions": ["group.fondateur"], "x": 300, "y": 64, "z": 300},
              {"nom": "Visiteur", "x": 300, "y": 64, "z": 300},
              {"nom": "Gardien", "permissions": ["dynasty.spawn.admin"], "x": 300, "y": 64, "z": 300},
              {"nom": "Op", "niveau": 4, "x": 300, "y": 64, "z": 300}],
             "dynasty_home": {"villeParDefaut": "MoonSisters Coven",
               "quartiers": [{"id": "q1", "nom": "Le Port", "ville": "MoonSisters Coven",
                              "dimension": "minecraft:overworld", "x1": 0, "z1": 0, "x2": 31, "z2": 31}],
               "parcelles": [{"ville": "MoonSisters Coven", "dimension": "minecraft:overworld",
                              "x1": 40, "z1": 40, "x2": 47, "z2": 47}]},
             "dynasty_villes": [{"nom": "MoonSisters Coven", "fondateur": "Fondatrice", "chef": "Fondatrice",
                                 "dimension": "minecraft:overworld", "x": 0, "z": 0, "habitants": ["Habitant"]},
                                {"nom": "Bourg Noir", "fondateur": "Gardien", "dimension": "minecraft:overworld"}],
             "opac": [{"dimension": "minecraft:overworld", "cx": 10, "cz": 10, "proprietaire": "Habitant"},
                      {"dimension": "minecraft:overworld", "cx": -5, "cz": -5,
                       "proprietaire": "00000000-0000-0000-0000-000000000000"}]}
            """;

    /**
     * Only static helpers live here; the class is never instantiated.
     */
    private Console() {
    }

    /**
     * Overwrites the world description in the run folder and returns run unchanged.
     */
    static Path monde(Path run, String json) throws Exception {
        Files.writeString(run.resolve("stand-in.json"), json);
        return run;
    }

    /** Each {@code String} is a console line; each {@code Runnable} runs once the lines before it are read. */
    static String lancer(Path run, Object... lignes) throws Exception {
        // Each element becomes a stream only when SequenceInputStream asks for it, which is what
        // delays a Runnable until the lines before it have been consumed.
        Iterator<Object> suite = Arrays.asList(lignes).iterator();
        InputStream entree = new SequenceInputStream(new java.util.Enumeration<>() {
            public boolean hasMoreElements() {
                return suite.hasNext();
            }

            public InputStream nextElement() {
                Object ligne = suite.next();
                // A Runnable yields an empty line in place of text, so the server reads one blank
                // console line for it.
                if (ligne instanceof Runnable action) {
                    action.run();
                    ligne = "";
                }
                // Each line gets a trailing newline and is encoded as UTF-8 to match the captured
                // output.
                return new ByteArrayInputStream((ligne + "\n").getBytes(StandardCharsets.UTF_8));
            }
        });
        // System.out is swapped for the whole process during the run and restored in finally even
        // if the server throws, so later tests print normally.
        PrintStream avant = System.out;
        ByteArrayOutputStream sortie = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sortie, true, StandardCharsets.UTF_8));
        try {
            // The call blocks until Lanceur.lancer returns, and only then is the captured text
            // complete.
            Lanceur.lancer(run, entree);
        } finally {
            System.setOut(avant);
        }
        String texte = sortie.toString(StandardCharsets.UTF_8);
        // Echoes the captured text to the real console so that a failing test still shows the
        // whole session.
        avant.print(texte);
        return texte;
    }

    /** Fails unless the output holds every expected line part, in this order. */
    static void contient(String sortie, String... attendus) {
        // depuis moves past each match, so fragments must appear in order without overlapping. For
        // example, expecting "ab" then "b" in the text "ab" fails, because the search for "b"
        // starts at index 2.
        int depuis = 0;
        for (String attendu : attendus) {
            int i = sortie.indexOf(attendu, depuis);
            org.junit.jupiter.api.Assertions.assertTrue(i >= 0, "« " + attendu + " » manque après la position "
                    + depuis + " dans :\n" + sortie);
            depuis = i + attendu.length();
        }
    }

    /**
     * Returns the write as a Runnable, so it can run at once with .run() or sit among console
     * lines. Parent folders are created first, and IO errors are rethrown unchecked because
     * Runnable cannot throw checked ones.
     */
    static Runnable ecrire(Path fichier, String texte) {
        return () -> {
            try {
                Files.createDirectories(fichier.getParent());
                Files.writeString(fichier, texte);
            } catch (java.io.IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }
}
