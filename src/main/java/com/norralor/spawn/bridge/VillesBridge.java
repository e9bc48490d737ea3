package com.norralor.spawn.bridge;

import com.norralor.spawn.DynastySpawnMod;
import com.norralor.villes.DynastyVillesMod;
import com.norralor.villes.Ville;
import com.norralor.villes.VilleService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

/**
 * Pont <b>défensif</b> vers Dynasty Villes : le référentiel des villes.
 *
 * <p>On lit par réflexion le champ {@code service} du point d'entrée de Dynasty Villes. Quand
 * Dynasty Villes est absent ou illisible, seules les zones et les quartiers comptent.</p>
 */
public final class VillesBridge {

    private static boolean present;
    /**
     * Kept as Object and cast to VilleService on each refresh.
     */
    private static Object service;
    private static boolean erreurSignalee;

    /** Une ville connue, à plat. */
    public record VilleInfo(String nom, String cle, UUID fondateur, UUID chef,
                            String dimension, int x, int z, boolean aUnCentre) {}

    /** Dernière photographie du registre, renouvelée par {@link #rafraichir()}. */
    private static volatile List<VilleInfo> villes = List.of();
    /** Joueur vers clé de ville, calculé sur les villes qui ont une équipe seulement. */
    private static volatile Map<UUID, String> villeParHabitant = Map.of();

    private VillesBridge() {}

    public static void init() {
        present = FabricLoader.getInstance().isModLoaded("dynasty_villes");
        if (!present) {
            DynastySpawnMod.LOGGER.info("[Dynasty Spawn] Dynasty Villes absent : seules les zones et les quartiers comptent.");
            return;
        }
        try {
            // Every main entry point is scanned; if several match, the last one's service is kept.
            for (EntrypointContainer<ModInitializer> c : FabricLoader.getInstance()
                    .getEntrypointContainers("main", ModInitializer.class)) {
                if (c.getEntrypoint() instanceof DynastyVillesMod mod) {
                    // Private field read by reflection; a renamed field throws here and the mod is
                    // treated as absent.
                    Field f = DynastyVillesMod.class.getDeclaredField("service");
                    f.setAccessible(true);
                    service = f.get(mod);
                }
            }
            DynastySpawnMod.LOGGER.info("[Dynasty Spawn] Dynasty Villes détecté.");
        } catch (Throwable t) {
            present = false;
            DynastySpawnMod.LOGGER.warn("[Dynasty Spawn] Dynasty Villes détecté mais illisible (version incompatible ?) : {}",
                    t.toString());
        }
    }

    public static boolean present() {
        // Requires both the mod being loaded and its service having been found.
        return present && service != null;
    }

    /** Renouvelle la photographie du registre. */
    public static void rafraichir() {
        if (!present()) {
            return;
        }
        try {
            VilleService s = (VilleService) service;
            List<VilleInfo> liste = new ArrayList<>();
            Map<UUID, String> habitants = new HashMap<>();
            // Built in local collections and published only at the end, so a failure midway keeps
            // the previous snapshot.
            for (Ville v : s.villes()) {
                VilleInfo info = new VilleInfo(v.nom, v.cle(), v.fondateur, v.chef,
                        v.dimension, v.x, v.z, v.aUnCentre);
                liste.add(info);
                if (v.aUneEquipe()) {
                    for (UUID u : s.habitants(v)) {
                        // A player in the teams of several cities keeps the last city iterated.
                        habitants.put(u, info.cle());
                    }
                }
            }
            // Each volatile field is replaced by an immutable copy; the two are assigned one after
            // the other, not together.
            villes = List.copyOf(liste);
            villeParHabitant = Map.copyOf(habitants);
        } catch (Throwable t) {
            if (!erreurSignalee) {
                erreurSignalee = true;
                DynastySpawnMod.LOGGER.warn("[Dynasty Spawn] Lecture des villes impossible : {}", t.toString());
            }
        }
    }

    public static List<VilleInfo> villes() {
        return villes;
    }

    public static VilleInfo ville(String cle) {
        // Linear scan; null for an unknown key or before the first refresh.
        for (VilleInfo v : villes) {
            if (v.cle().equals(cle)) {
                return v;
            }
        }
        return null;
    }

    /** Clé de la ville dont le joueur est habitant (équipe jointe), ou null. */
    public static String villeDe(UUID joueur) {
        // The immutable map throws on a null key, hence the explicit null check.
        return joueur == null ? null : villeParHabitant.get(joueur);
    }
}
