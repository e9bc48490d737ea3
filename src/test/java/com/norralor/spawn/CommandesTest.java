/*
 * Drives /setspawn through whole console sessions and checks the printed replies and the JSON
 * config written to disk. Each test starts the server with Console.lancer on a fresh temporary run
 * folder, so a later lancer call in the same test sees only what an earlier one left on disk.
 * Console.contient then requires the expected fragments to appear in the given order, and later
 * fragments may not match text that comes before earlier ones.
 */
package com.norralor.spawn;

import static com.norralor.spawn.Console.contient;
import static com.norralor.spawn.Console.ecrire;
import static com.norralor.spawn.Console.lancer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /setspawn jobs, typed at the stand-in server's console. */
class CommandesTest {

    /**
     * JUnit gives each test its own empty folder, which serves as the server's run directory, so
     * no settings carry over between tests.
     */
    @TempDir
    Path run;

    /**
     * Reads back the config kept under config/ in the run folder; the read throws if the file was
     * never written.
     */
    private JsonObject config() throws Exception {
        return JsonParser.parseString(Files.readString(run.resolve("config/dynasty_spawn.json"))).getAsJsonObject();
    }

    @Test
    void demarrageEcritLaConfigEtArretGardeLesRegles() throws Exception {
        // The first run sets a global rule and creates a zone, then "stop" ends it, so the second
        // launch must reload both from disk.
        String premier = lancer(run, "setspawn partout none", "setspawn zone creer Ferme 10", "stop");
        // On a fresh folder the load message reports zero rules and zero zones.
        contient(premier, "[Dynasty Spawn] Chargé.", "0 règle(s) de spawn, 0 zone(s).");
        // When no file was present, the config written at start holds 300 for tauxMaximum.
        assertEquals(300, config().get("tauxMaximum").getAsInt());
        // The second launch counts 1 rule and 1 zone, so both survived the restart.
        contient(lancer(run, "setspawn liste"), "1 règle(s) de spawn, 1 zone(s).",
                "partout (partout)  monstres : aucun spawn  animaux : aucun spawn", "Ferme  minecraft:overworld");
    }

    @Test
    void laConfigEditeeEstBorneeEtLIllisibleGardee() throws Exception {
        // Out-of-range values are written before launch. The test expects 5000 to be clamped to
        // 1000, the unknown category "poissons" to become "tous", the radius -3 to become 0 and
        // the refresh of 1 second to become 2, while the valid false is kept.
        ecrire(run.resolve("config/dynasty_spawn.json"), "{\"tauxMaximum\": 5000, \"categorieParDefaut\": \"poissons\","
                + " \"rayonAutourDuCentre\": -3, \"rafraichissementSecondes\": 1, \"protegerVilles\": false}").run();
        // A launch with no console lines only loads the config and writes it back.
        lancer(run);
        JsonObject c = config();
        assertEquals(1000, c.get("tauxMaximum").getAsInt());
        assertEquals("tous", c.get("categorieParDefaut").getAsString());
        assertEquals(0, c.get("rayonAutourDuCentre").getAsInt());
        assertEquals(2, c.get("rafraichissementSecondes").getAsInt());
        assertFalse(c.get("protegerVilles").getAsBoolean());
        // With truncated JSON the run must fall back to defaults, so 400% is refused against the
        // default cap of 300 rather than the 500 in the file.
        ecrire(run.resolve("config/dynasty_spawn.json"), "{\"tauxMaximum\": 500,").run();
        contient(lancer(run, "setspawn partout 400%"), "illisible, valeurs par défaut utilisées",
                "Taux trop élevé : 300% maximum");
        // The unreadable file is left byte for byte as it was, not overwritten with defaults.
        assertEquals("{\"tauxMaximum\": 500,", Files.readString(run.resolve("config/dynasty_spawn.json")));
    }

    @Test
    void aide() throws Exception {
        // Bare "setspawn" and "/setspawn aide" with a leading slash both print the help, so its
        // heading is expected twice, in order.
        contient(lancer(run, "setspawn", "/setspawn aide"), "[Spawn] Commandes :", "/setspawn ici",
                "/setspawn zone supprimer <nom>", "[Spawn] Commandes :", "/setspawn <lieu> <taux> [tous|monstres|animaux]");
    }

    @Test
    void reglerPartoutEtUneZoneEtSesErreurs() throws Exception {
        // One session exercises the rate rules: "2x" gives 200%, "beaucoup" is invalid, 400% is
        // over the 300% cap, and a missing rate is a usage error. Omitting the category means
        // both, so the final list shows Ferme at 200% for both after the earlier "none animaux"
        // was overwritten.
        contient(lancer(run, "setspawn partout 50% monstres", "setspawn zone creer Ferme 10",
                        "setspawn Ferme none animaux", "setspawn Ferme 2x", "setspawn partout",
                        "setspawn partout beaucoup", "setspawn partout 400%", "setspawn Atlantide none", "setspawn liste"),
                "Spawn de les monstres dans partout (partout) : 50%.",
                "Spawn de les animaux dans Ferme (zone) : aucun spawn.",
                "Spawn de tous les mobs dans Ferme (zone) : 200%.",
                "! [Spawn] Utilisation : /setspawn <lieu> <taux>",
                "! [Spawn] Taux invalide.",
                "! [Spawn] Taux trop élevé : 300% maximum",
                "! [Spawn] Lieu inconnu : « Atlantide ».",
                "partout (partout)  monstres : 50%  animaux : normal",
                "Ferme (zone)  monstres : 200%  animaux : 200%");
    }

    @Test
    void iciDansEtHorsDUneZone() throws Exception {
        // Writes the shared world so that lines prefixed with @ run as those players, with their
        // positions and permissions.
        Console.monde(run, Console.MONDE);
        // Gardien creates Ferme with radius 10 at his own spot, 300, 64, 300, where monsters are
        // blocked and blocks are protected. Errant then moves to 400, 64, 400, outside the zone,
        // where monsters are back to normal, blocks are unprotected and the global 50% for animals
        // still applies.
        contient(lancer(run, "@Gardien setspawn zone creer Ferme 10", "setspawn Ferme none monstres",
                        "setspawn partout 50% animaux", "@Gardien setspawn ici", "@Errant tp 400 64 400", "@Errant setspawn ici"),
                "Ici (300, 64, 300) :", "  Zone : Ferme", "  Monstres : aucun spawn  ← Ferme (zone)",
                "  Animaux : 50%  ← partout", "  Blocs protégés des monstres : [Spawn] oui",
                "Ici (400, 64, 400) :", "  Monstres : normal\n", "  Animaux : 50%  ← partout",
                "  Blocs protégés des monstres : non");
    }

    @Test
    void listeEtRetirer() throws Exception {
        // Listing before any change gives the empty message. "monde" is answered as « partout »,
        // and because partout was just removed, the reply says there is nothing to remove.
        contient(lancer(run, "setspawn liste", "setspawn partout none", "setspawn liste",
                        "setspawn retirer partout", "setspawn retirer monde"),
                "Aucun réglage : le spawn est normal partout.", "Réglages de spawn :",
                "partout (partout)  monstres : aucun spawn  animaux : aucun spawn",
                "Spawn redevenu normal dans partout.",
                "! [Spawn] Aucun réglage sur « partout » : le spawn y est déjà normal.");
    }

    @Test
    void creerEtSupprimerDesZones() throws Exception {
        // "Serveur" is a reserved name. Names compare without case, so "ferme" replaces "Ferme"
        // and "FERME" deletes it. The radius argument accepts 1 to 5000, so 0 and 5001 fail in the
        // argument parser before the command runs.
        contient(lancer(run, "setspawn zone creer Serveur 5", "setspawn zone creer Ferme 10",
                        "setspawn zone creer ferme 20", "setspawn zone creer Ferme 0", "setspawn zone creer Ferme 5001",
                        "setspawn liste", "setspawn zone supprimer Atlantide", "setspawn zone supprimer FERME"),
                "! [Spawn] Ce nom est réservé.",
                "Zone créée : Ferme (rayon 10 autour de 0, 0).",
                "Zone remplacée : ferme (rayon 20",
                "! L'entier doit valoir au moins 1, trouvé 0",
                "! L'entier doit valoir au plus 5000, trouvé 5001",
                "ferme  minecraft:overworld  x 0, z 0  rayon 20",
                "! [Spawn] Zone inconnue : Atlantide",
                "Zone supprimée : FERME");
    }

    @Test
    void rechargerRelitLaConfig() throws Exception {
        // The Runnable rewrites the config in mid-session to a cap of 600, and 500% is accepted
        // only after "setspawn recharger".
        contient(lancer(run, "setspawn partout 500%", ecrire(run.resolve("config/dynasty_spawn.json"),
                        "{\"tauxMaximum\": 600}"), "setspawn recharger", "setspawn partout 500%"),
                "! [Spawn] Taux trop élevé : 300% maximum", "Configuration rechargée.",
                "Spawn de tous les mobs dans partout (partout) : 500%.");
    }

    @Test
    void completion() throws Exception {
        // Lines starting with "?" ask for completions instead of running. The expected text shows
        // rate suggestions after a place, category words after a rate, and zone names after "zone
        // supprimer".
        String sortie = lancer(run, "setspawn zone creer Ferme 10", "? setspawn pa", "? setspawn partout ",
                "? setspawn partout 50% ", "? /setspawn zone supprimer ");
        contient(sortie, "(rayon 10", "\npartout\npartout none\npartout 25%\npartout 50%\npartout normal\npartout 150%\npartout 200%\n"
                + "partout 50% tous\npartout 50% monstres\npartout 50% animaux\nFerme\n");
    }

    @Test
    void permissions() throws Exception {
        Console.monde(run, Console.MONDE);
        // Visiteur has no permission, so even "liste" is an unknown command. Errant can complete
        // and use some subcommands but not set places. Fondateur, through group.fondateur, can
        // list. Gardien, with the admin permission, can reload, and the level-4 Op can set
        // partout.
        String sortie = lancer(run, "setspawn zone creer Ferme 10",
                "@Visiteur setspawn liste", "@Errant ? setspawn ", "@Errant setspawn recharger",
                "@Errant setspawn partout none", "@Errant setspawn Ferme none", "@Fondateur setspawn liste",
                "@Gardien setspawn recharger", "@Op setspawn partout none");
        contient(sortie, "! Commande inconnue ou incomplète : setspawn liste",
                "\naide\nici\nliste\nretirer\n", "! [Spawn] Utilisation",
                "! [Spawn] Seule la Créatrice peut régler « partout ».",
                "! [Spawn] Seule la Créatrice peut régler « Ferme ».",
                "Zones :", "Configuration rechargée.",
                "Spawn de tous les mobs dans partout (partout) : aucun spawn.");
        // Errant's completion list must not offer the zone subcommand.
        assertFalse(sortie.contains("\nzone\n"), sortie);
    }
}
