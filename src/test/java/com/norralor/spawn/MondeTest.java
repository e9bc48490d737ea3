/*
 * Checks spawning, explosions and mob griefing through console commands that spawn mobs, set off
 * blasts or test griefing, then print counts. Each test sets rules with setspawn and compares the
 * reported counts.
 */
package com.norralor.spawn;

import static com.norralor.spawn.Console.contient;
import static com.norralor.spawn.Console.ecrire;
import static com.norralor.spawn.Console.lancer;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Spawn control and block protection, in the stand-in world through the mod's mixins. */
class MondeTest {

    /**
     * A one-player world in which Gardien is a level-4 operator standing at 300, 64, 300, well
     * outside a console-created zone centred on 0, 0.
     */
    private static final String GARDIEN = "{\"joueurs\": [{\"nom\": \"Gardien\", \"niveau\": 4, \"x\": 300, \"y\": 64, \"z\": 300}]}";

    @TempDir
    Path run;

    @Test
    void spawnsNaturels() throws Exception {
        // At 200% for animals, 20 natural cow spawns yield 40 cows after a tick. With monsters at
        // none, 0 of 50 zombies are added, while all 50 cows still are.
        String sortie = lancer(run, "setspawn partout 200% animaux", "spawnnaturel cow 20", "tick", "entites",
                "setspawn partout none monstres", "spawnnaturel zombie 50", "spawnnaturel cow 50",
                "setspawn partout 50% monstres", "spawnnaturel zombie 200");
        contient(sortie, "spawnnaturel : 20 ajouté(s) sur 20.", "1 tick(s).", "cow : 40",
                "spawnnaturel : 0 ajouté(s) sur 50.", "spawnnaturel : 50 ajouté(s) sur 50.");
        // At 50% the outcome is random, so the test accepts any count strictly between 50 and 150
        // out of 200 rather than exactly 100.
        Matcher moitie = Pattern.compile("spawnnaturel : (\\d+) ajouté\\(s\\) sur 200\\.").matcher(sortie);
        assertTrue(moitie.find(), sortie);
        int n = Integer.parseInt(moitie.group(1));
        assertTrue(n > 50 && n < 150, "environ la moitié : " + n);
    }

    @Test
    void spawnsSpeciaux() throws Exception {
        // With partout at none, special spawns are blocked until the reloaded config sets
        // controlerSpawnsSpeciaux to false; natural spawns stay blocked after that.
        contient(lancer(run, "setspawn partout none", "spawnspecial zombie 10",
                        ecrire(run.resolve("config/dynasty_spawn.json"), "{\"controlerSpawnsSpeciaux\": false}"),
                        "setspawn recharger", "spawnspecial zombie 10", "spawnnaturel zombie 10"),
                "spawnspecial : 0 ajouté(s) sur 10.", "Configuration rechargée.",
                "spawnspecial : 10 ajouté(s) sur 10.", "spawnnaturel : 0 ajouté(s) sur 10.");
    }

    @Test
    void explosions() throws Exception {
        Console.monde(run, GARDIEN);
        // Ferme is centred on 0, 0 with radius 10. The console's creeper and fireball blasts
        // destroy none of the 10 blocks. Gardien's TNT at 5, 64, 5 destroys all 10, as does his
        // creeper at 300, 64, 300. After protegerZones is turned off, a console creeper destroys
        // all 10 as well.
        contient(lancer(run, "setspawn zone creer Ferme 10", "explosion creeper 2", "explosion fireball 2",
                        "@Gardien tp 5 64 5", "@Gardien explosion tnt 2", "@Gardien tp 300 64 300",
                        "@Gardien explosion creeper 2",
                        ecrire(run.resolve("config/dynasty_spawn.json"), "{\"protegerZones\": false}"),
                        "setspawn recharger", "explosion creeper 2"),
                "explosion : 0 bloc(s) détruit(s) sur 10.", "explosion : 0 bloc(s) détruit(s) sur 10.",
                "explosion : 10 bloc(s) détruit(s) sur 10.", "explosion : 10 bloc(s) détruit(s) sur 10.",
                "Configuration rechargée.", "explosion : 10 bloc(s) détruit(s) sur 10.");
    }

    @Test
    void griefing() throws Exception {
        Console.monde(run, GARDIEN);
        // A zombie cannot break blocks from the console, but it can when Gardien triggers it
        // outside Ferme; a cow is reported able to break blocks even with Ferme in place.
        contient(lancer(run, "setspawn zone creer Ferme 10", "grief zombie", "@Gardien grief zombie", "grief cow"),
                "grief : zombie ne peut pas casser de blocs.", "grief : zombie peut casser des blocs.",
                "grief : cow peut casser des blocs.");
    }
}
