package com.norralor.spawn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * config/dynasty_spawn.json — les bornes du réglage et les protections du module.
 *
 * Le fichier est relu par load() puis réécrit : un champ absent y apparaît
 * avec sa valeur par défaut.
 */
public class SpawnConfig {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    // --- Protection des blocs ----------------------------------------------

    /** Les monstres ne peuvent rien casser dans une ville. */
    public boolean protegerVilles = true;
    public boolean protegerQuartiersEtMaisons = true;
    public boolean protegerZones = true;
    public String villeDesClaimsServeur = "MoonSisters Coven";
    public int rayonAutourDuCentre = 0;

    // --- Valeurs attribuées quand le joueur ne précise pas ------------------

    /** Catégorie utilisée quand /setspawn n'en précise pas. */
    public String categorieParDefaut = "tous";

    // --- Sécurités ----------------------------------------------------------

    /** Aucun /setspawn n'écrit au-dessus de ça (borné entre 100 et 1000). */
    public int tauxMaximum = 300;
    public boolean controlerSpawnsSpeciaux = true;
    /** Hors Créatrice, on ne règle que sa ville et ses quartiers. */
    public boolean fondateurLimiteASaVille = true;
    public int rafraichissementSecondes = 10;

    /**
     * These defaults are in force until load() runs.
     */
    private static SpawnConfig current = new SpawnConfig();

    public static SpawnConfig get() {
        return current;
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("dynasty_spawn.json");
    }

    /**
     * A missing, empty or unreadable file falls back to defaults. The file is then rewritten,
     * except an unreadable one, which is left as it is.
     */
    public static void load() {
        Path file = path();
        SpawnConfig lue = null;
        if (Files.exists(file)) {
            try (Reader lecteur = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                lue = GSON.fromJson(lecteur, SpawnConfig.class);
            } catch (Exception ex) {
                DynastySpawnMod.LOGGER.error(
                        "[Dynasty Spawn] config/dynasty_spawn.json illisible, valeurs par défaut utilisées : {}",
                        ex.toString());
                // Le fichier n'est pas réécrit : les réglages qu'il porte restent à corriger.
                current = new SpawnConfig();
                return;
            }
        }
        // Gson builds through the no-arg constructor, so fields absent from the JSON keep their
        // initializer values.
        current = lue == null ? new SpawnConfig() : lue.sanitized();
        save();
    }

    public static void save() {
        try {
            // Creates the config folder when it does not exist. Write failures are only logged,
            // and the in-memory config stays in use.
            Files.createDirectories(path().getParent());
            try (Writer ecrivain = Files.newBufferedWriter(path(), StandardCharsets.UTF_8)) {
                GSON.toJson(current, ecrivain);
            }
        } catch (Exception ex) {
            DynastySpawnMod.LOGGER.error("[Dynasty Spawn] Impossible d'écrire config/dynasty_spawn.json : {}",
                    ex.toString());
        }
    }

    /** Corrige les valeurs nulles, invalides ou hors bornes. */
    private SpawnConfig sanitized() {
        if (this.villeDesClaimsServeur == null) {
            this.villeDesClaimsServeur = "";
        }
        if (this.categorieParDefaut == null || Categorie.parse(this.categorieParDefaut) == null) {
            this.categorieParDefaut = "tous";
        }
        // Clamped to 100..1000. For example, 50 becomes 100 and 5000 becomes 1000.
        this.tauxMaximum = Math.max(100, Math.min(1000, this.tauxMaximum));
        this.rayonAutourDuCentre = Math.max(0, this.rayonAutourDuCentre);
        // At least 2 seconds.
        this.rafraichissementSecondes = Math.max(2, this.rafraichissementSecondes);
        return this;
    }
}
