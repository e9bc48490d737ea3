package com.norralor.spawn.bridge;

import com.norralor.home.DynastyHomeMod;
import com.norralor.home.HomeConfig;
import com.norralor.home.HomeService;
import com.norralor.home.parcelle.Parcelle;
import com.norralor.home.parcelle.Quartier;
import com.norralor.spawn.DynastySpawnMod;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * Lecture défensive et optionnelle de <b>Dynasty Home</b> : quartiers et parcelles.
 *
 * <p>Quand Dynasty Home est absent ou illisible, chaque méthode rend « rien ».</p>
 */
public final class HomeBridge {

    /**
     * Set only by init(); until it runs, every method returns « rien ».
     */
    private static boolean present;
    /**
     * Only the first failure is logged, so a broken Dynasty Home does not flood the log on every
     * lookup.
     */
    private static boolean erreurSignalee;

    private HomeBridge() {}

    /** Ce qui se trouve sous un point précis. */
    public record Infos(String quartierId, String quartierNom, String villeQuartier,
                        boolean parcelle, String villeParcelle) {
        public static final Infos RIEN = new Infos(null, null, null, false, null);
    }

    /** Un quartier reconnu, assez d'informations pour le relier à une ville. */
    public record QuartierInfo(String id, String nom, String ville) {}

    public static void init() {
        // Every other method tests this flag before touching a Dynasty Home class, so those
        // classes are never resolved when the mod is absent.
        present = FabricLoader.getInstance().isModLoaded("dynasty_home");
        DynastySpawnMod.LOGGER.info("[Dynasty Spawn] Dynasty Home {}.",
                present ? "détecté (quartiers et maisons)" : "absent");
    }

    public static boolean present() {
        return present;
    }

    /** Ce qui se trouve sous ce point : quartier, ville et parcelle éventuels. */
    public static Infos at(class_1937 world, class_2338 pos) {
        if (!present) {
            return Infos.RIEN;
        }
        try {
            HomeService s = DynastyHomeMod.service();
            // A null service is treated like an absent mod.
            if (s == null) {
                return Infos.RIEN;
            }
            Quartier q = s.quartierA(world, pos);
            Parcelle p = s.parcelleA(world, pos);
            // Nothing under the point gives the shared RIEN rather than a new Infos.
            if (q == null && p == null) {
                return Infos.RIEN;
            }
            // A null or blank name falls back to the id: quartier "q1" named "  " shows as "q1".
            // The parcelle flag is true whenever a parcelle exists, even if its city is null.
            return new Infos(
                    q == null ? null : q.id,
                    q == null ? null : (q.nom == null || q.nom.isBlank() ? q.id : q.nom),
                    q == null ? null : villeDe(q),
                    p != null,
                    p == null ? null : p.villeEffective());
        } catch (Throwable t) {
            // Catching Throwable also covers linkage errors raised when Dynasty Home's classes no
            // longer match.
            signaler(t);
            return Infos.RIEN;
        }
    }

    /** Tous les quartiers, avec leur ville quand elle se déduit. */
    public static List<QuartierInfo> quartiers() {
        // A fresh mutable list is always returned; after a failure midway it holds the quartiers
        // read before the error.
        List<QuartierInfo> out = new ArrayList<>();
        if (!present) {
            return out;
        }
        try {
            HomeService s = DynastyHomeMod.service();
            if (s == null) {
                return out;
            }
            for (Quartier q : s.store().quartiers()) {
                out.add(new QuartierInfo(q.id,
                        (q.nom == null || q.nom.isBlank()) ? q.id : q.nom,
                        villeDe(q)));
            }
        } catch (Throwable t) {
            signaler(t);
        }
        return out;
    }

    /** Le nom des villes connues de Dynasty Home. Vide si aucune. */
    public static List<String> villes() {
        if (!present) {
            return List.of();
        }
        try {
            HomeService s = DynastyHomeMod.service();
            return s == null ? List.of() : s.villesConnues();
        } catch (Throwable t) {
            signaler(t);
            return List.of();
        }
    }

    /** Ville d'un quartier : celle qu'il déclare, sinon la ville par défaut de Dynasty Home. */
    private static String villeDe(Quartier q) {
        // A blank city counts as none; the result is null if the configured default is null.
        return q.ville != null && !q.ville.isBlank() ? q.ville
                : HomeConfig.get().villeParDefaut;
    }

    private static void signaler(Throwable t) {
        if (!erreurSignalee) {
            erreurSignalee = true;
            DynastySpawnMod.LOGGER.warn(
                    "[Dynasty Spawn] Lecture de Dynasty Home impossible (version incompatible ?) : {}",
                    t.toString());
        }
    }
}
