/*
 * Checks how villes, quartiers, parcels and claims from the world file become places that setspawn
 * can name and that "setspawn ici" reports. Most sessions run "tick 40" before any command so that
 * the territory data is in place first.
 */
package com.norralor.spawn;

import static com.norralor.spawn.Console.contient;
import static com.norralor.spawn.Console.ecrire;
import static com.norralor.spawn.Console.lancer;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Villes, quartiers and claims, from the Dynasty Home, Dynasty Villes and OPaC stand-ins. */
class TerritoireTest {

    /**
     * Fresh run folder per test, so world and config files written here never leak across tests.
     */
    @TempDir
    Path run;

    @Test
    void villeEtQuartierParLeurNom() throws Exception {
        Console.monde(run, Console.MONDE);
        // Fondatrice at 5, 64, 5 is inside quartier Le Port (0 to 31), so monsters take the ville
        // rule and animals take the quartier's 50%. Habitant at 44, 64, 44 is on a parcel (40 to
        // 47) of the same ville, where animals stay normal and blocks are protected.
        contient(lancer(run, "tick 40", "setspawn MoonSisters Coven none monstres", "setspawn Le Port 50% animaux",
                        "@Fondatrice setspawn ici", "@Habitant setspawn ici"),
                "Spawn de les monstres dans MoonSisters Coven (ville) : aucun spawn.",
                "Les monstres venus d'ailleurs ne pourront rien casser dans la ville.",
                "Spawn de les animaux dans Le Port (quartier) : 50%.",
                "Ici (5, 64, 5) :", "  Quartier : Le Port", "  Ville : MoonSisters Coven",
                "  Monstres : aucun spawn  ← MoonSisters Coven (ville)", "  Animaux : 50%  ← Le Port (quartier)",
                "Ici (44, 64, 44) :", "  Ville : MoonSisters Coven", "  Maison/terrain : oui",
                "  Animaux : normal", "  Blocs protégés des monstres : [Spawn] oui");
    }

    @Test
    void claimsEtRayonAutourDuCentre() throws Exception {
        Console.monde(run, Console.MONDE);
        Path config = run.resolve("config/dynasty_spawn.json");
        ecrire(config, "{\"villeDesClaimsServeur\": \"Bourg Noir\"}").run();
        // At 165, 165 Errant stands in chunk 10, 10, claimed by Habitant, and so in MoonSisters
        // Coven. At -70, -70 (chunk -5, -5, the claim with the all-zero owner) the ville named by
        // villeDesClaimsServeur applies. At -10, -10 there is no ville until rayonAutourDuCentre
        // 20 covers points within 20 of the ville centre at 0, 0.
        String sortie = lancer(run, "tick 40", "@Errant tp 165 64 165", "@Errant setspawn ici",
                "@Errant tp -70 64 -70", "@Errant setspawn ici", "@Errant tp -10 64 -10", "@Errant setspawn ici",
                ecrire(config, "{\"villeDesClaimsServeur\": \"Bourg Noir\", \"rayonAutourDuCentre\": 20}"),
                "setspawn recharger", "@Errant setspawn ici");
        contient(sortie, "Ici (165, 64, 165) :", "  Ville : MoonSisters Coven",
                "Ici (-70, 64, -70) :", "  Ville : Bourg Noir",
                "Ici (-10, 64, -10) :\n  Monstres", "Configuration rechargée.",
                "Ici (-10, 64, -10) :\n  Ville : MoonSisters Coven");
    }

    @Test
    void lesVillesSontReluesAChaqueRafraichissement() throws Exception {
        Console.monde(run, Console.MONDE);
        ecrire(run.resolve("config/dynasty_spawn.json"), "{\"rafraichissementSecondes\": 2}").run();
        // Puts a new ville at the front of dynasty_villes; the file is rewritten only after the
        // first 40 ticks.
        String nouvelle = Console.MONDE.replace("\"dynasty_villes\": [",
                "\"dynasty_villes\": [{\"nom\": \"Nouvelle Lune\"}, ");
        // With a refresh of 2 seconds, that is 40 ticks, the ville is still unknown 39 ticks after
        // the rewrite and known after the 40th, so the world is reread only at each refresh.
        contient(lancer(run, "tick 40", ecrire(run.resolve("stand-in.json"), nouvelle),
                        "setspawn Nouvelle Lune none", "tick 39", "setspawn Nouvelle Lune none",
                        "tick", "setspawn Nouvelle Lune none"),
                "! [Spawn] Lieu inconnu : « Nouvelle Lune ».", "39 tick(s).",
                "! [Spawn] Lieu inconnu : « Nouvelle Lune ».", "1 tick(s).",
                "Spawn de tous les mobs dans Nouvelle Lune (ville) : aucun spawn.");
    }

    @Test
    void unFondateurNeRegleQueSaVille() throws Exception {
        Console.monde(run, Console.MONDE);
        // Fondatrice, founder and chef, sets her ville, and Habitant is accepted for Le Port.
        // Fondatrice is refused Bourg Noir, whose founder is Gardien, and Errant gets the founder
        // message. Her completions offer her own ville and quartier but never Bourg Noir.
        String sortie = lancer(run, "tick 40", "@Fondatrice setspawn MoonSisters Coven none",
                "@Habitant setspawn Le Port 50%", "@Fondatrice setspawn Bourg Noir none",
                "@Fondatrice ? setspawn ", "@Errant setspawn Bourg Noir none");
        contient(sortie, "Spawn de tous les mobs dans MoonSisters Coven (ville) : aucun spawn.",
                "Spawn de tous les mobs dans Le Port (quartier) : 50%.",
                "! [Spawn] Tu ne peux régler que ta ville et ses quartiers.",
                "\naide\nici\nliste\nretirer\nMoonSisters Coven\nLe Port\n",
                "! [Spawn] Tu dois être le Fondateur d'une ville (et y habiter) pour régler son spawn.");
        assertFalse(sortie.contains("\nBourg Noir\n"), sortie);
    }

    @Test
    void sansSectionLeModEstAbsentEtLesAutresCouchesRestent() throws Exception {
        // Renaming the dynasty_home key hides that section, so Le Port becomes unknown and
        // Fondatrice's spot shows monsters as normal despite the ville rule, while villes and
        // claims still resolve.
        Console.monde(run, Console.MONDE.replace("\"dynasty_home\"", "\"retire\""));
        String sortie = lancer(run, "tick 40", "setspawn Le Port none", "setspawn MoonSisters Coven none",
                "@Fondatrice setspawn ici", "@Errant tp 165 64 165", "@Errant setspawn ici");
        contient(sortie, "Dynasty Home absent.", "Dynasty Villes détecté.", "Open Parties and Claims détecté",
                "! [Spawn] Lieu inconnu : « Le Port ».", "dans MoonSisters Coven (ville) : aucun spawn.",
                "Ici (5, 64, 5) :", "  Monstres : normal", "Ici (165, 64, 165) :", "  Ville : MoonSisters Coven");
        assertFalse(sortie.contains("Quartier :"), sortie);
    }
}
