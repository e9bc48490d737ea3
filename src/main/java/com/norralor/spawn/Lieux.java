package com.norralor.spawn;

import com.norralor.spawn.bridge.HomeBridge;
import com.norralor.spawn.bridge.OpacBridge;
import com.norralor.spawn.bridge.VillesBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * Où vaut quelle règle ?
 *
 * Une position a plusieurs appartenances (zone nommée, quartier, ville), de la
 * plus étroite à la plus large. On calcule l'appartenance complète une fois, on
 * en tire ensuite la règle qui s'applique — et on sait aussi dire si elle est
 * protégée (voir {@link Contexte#protege()}).
 */
public final class Lieux {

    private Lieux() {}

    /** Appartenances d'une position, quelle que soit la couche évaluée ensuite. */
    public record Contexte(
            /** Zone nommée (peut chevaucher quartier/ville : on la prend d'abord). */
            String zoneCle, String zoneNom, boolean zoneProtegee,
            /** Quartier (null hors quartier). */
            String quartierId, String quartierNom,
            /** Ville à laquelle ce lieu appartient (null = territoire libre). */
            String villeCle, String villeNom,
            /** Sur une parcelle / maison privée. */
            boolean parcelle) {

        /**
         * Shared result for positions that belong to nothing. calculer returns it instead of null,
         * so the cache never stores null.
         */
        static final Contexte VIDE = new Contexte(null, null, false, null, null, null, null, false);

        /**
         * Protégé si une zone protégée, un quartier ou une parcelle, ou une ville
         * couvre la position et que la protection correspondante est activée.
         */
        public boolean protege() {
            SpawnConfig cfg = SpawnConfig.get();
            // A zone needs both its own protected flag and the global setting. Any single matching
            // layer is enough to protect the position.
            if (zoneCle != null && zoneProtegee && cfg.protegerZones) return true;
            if ((quartierId != null || parcelle) && cfg.protegerQuartiersEtMaisons) return true;
            if (villeCle != null && cfg.protegerVilles) return true;
            return false;
        }
    }

    // ---------- cache par bloc ----------

    private static final Map<String, Map<Long, Contexte>> CACHE_BLOCS = new HashMap<>();
    private static final Map<String, Map<Long, String>> CACHE_CHUNKS = new HashMap<>();
    private static int tailleCache = 0;

    public static void viderBlocs() {
        CACHE_BLOCS.clear();
        tailleCache = 0;
    }

    public static void viderChunks() {
        CACHE_CHUNKS.clear();
    }

    public static String dim(net.minecraft.class_3218 world) {
        return world.method_27983().method_29177().toString();
    }

    /**
     * Keys stay unique only while x and z fit in 26 signed bits (about ±33.5 million) and y spans
     * 4096 values. Negatives are masked: x = -1 gives 0x3FFFFFF.
     */
    private static long cleBloc(int x, int y, int z) {
        // x/z sur 26 bits, y sur 12 bits.
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    /** Les appartenances à une position, mises en cache par bloc. */
    public static Contexte at(net.minecraft.class_3218 world, net.minecraft.class_2338 pos) {
        String d = dim(world);
        long k = cleBloc(pos.method_10263(), pos.method_10264(), pos.method_10260());
        Map<Long, Contexte> parDim = CACHE_BLOCS.computeIfAbsent(d, x -> new HashMap<>());
        Contexte c = parDim.get(k);
        if (c == null) {
            c = calculer(world, d, pos);
            // Past 50000 entries, every dimension is dropped at once. parDim was then removed with
            // the map, so the dimension map is fetched again below instead of reusing it.
            if (tailleCache > 50000) viderBlocs();
            CACHE_BLOCS.computeIfAbsent(d, x -> new HashMap<>()).put(k, c);
            tailleCache++;
        }
        return c;
    }

    private static Contexte calculer(net.minecraft.class_3218 world, String d, net.minecraft.class_2338 pos) {
        SpawnStore store = DynastySpawnMod.store();
        SpawnStore.ZonePerso zone = store == null ? null
                : store.zoneA(d, pos.method_10263(), pos.method_10260());

        HomeBridge.Infos home = HomeBridge.at(world, pos);

        String villeCle = null;
        String villeNom = null;
        // la ville du quartier, sinon celle de la parcelle, a priorité
        if (home.villeQuartier() != null && !home.villeQuartier().isBlank()) {
            villeNom = home.villeQuartier();
        } else if (home.villeParcelle() != null && !home.villeParcelle().isBlank()) {
            villeNom = home.villeParcelle();
        }
        if (villeNom != null) {
            villeCle = SpawnStore.cle(villeNom);
        } else {
            // sinon : claims du chunk…
            villeCle = villeDuChunk(world, d, pos.method_10263() >> 4, pos.method_10260() >> 4);
            // …ou rayon autour du centre d'une ville (si un rayon est configuré)
            if (villeCle == null) villeCle = villeParCentre(d, pos);
        }
        // affiche le nom Villes si on a la ville
        if (villeCle != null) {
            VillesBridge.VilleInfo v = VillesBridge.ville(villeCle);
            if (v != null) villeNom = v.nom(); else if (villeNom == null) villeNom = villeCle;
        }

        if (zone == null && home.quartierId() == null && !home.parcelle() && villeCle == null) {
            return Contexte.VIDE;
        }
        return new Contexte(
                zone == null ? null : SpawnStore.cle(zone.nom),
                zone == null ? null : zone.nom,
                zone != null && zone.protegee,
                home.quartierId(), home.quartierNom(),
                villeCle, villeNom, home.parcelle());
    }

    /** Ville propriétaire (claims du chunk) → slug de la ville, ou null. */
    private static String villeDuChunk(net.minecraft.class_3218 world, String d, int cx, int cz) {
        if (!OpacBridge.present()) return null;
        Map<Long, String> parDim = CACHE_CHUNKS.computeIfAbsent(d, x -> new HashMap<>());
        // cz is masked so a negative value doesn't sign-extend over cx. For example, cz = -1 fills
        // only the low 32 bits.
        long k = ((long) cx << 32) | (cz & 0xFFFFFFFFL);
        String v = parDim.get(k);
        if (v == null) {
            net.minecraft.class_2960 id = world.method_27983().method_29177();
            java.util.UUID owner = OpacBridge.proprietaire(world.method_8503(), id, cx, cz);
            // "" marks a chunk already resolved with no city. null means not looked up yet, so
            // unowned chunks are queried only once until viderChunks.
            if (owner == null) v = "";
            else if (owner.equals(OpacBridge.SERVEUR)) v = SpawnStore.cle(SpawnConfig.get().villeDesClaimsServeur);
            else {
                String vc = VillesBridge.villeDe(owner);
                v = vc == null ? "" : vc;
            }
            parDim.put(k, v);
        }
        return v.isEmpty() ? null : v;
    }

    /** opt-in : ville dont le centre est à ≤ rayon du bloc (même dimension). */
    private static String villeParCentre(String d, net.minecraft.class_2338 pos) {
        int r = SpawnConfig.get().rayonAutourDuCentre;
        if (r <= 0) return null;
        // Squares are computed in long to avoid int overflow on large coordinates or radii. A
        // radius of 0 or less turns this lookup off.
        long r2 = (long) r * r;
        for (VillesBridge.VilleInfo v : VillesBridge.villes()) {
            // The first city in villes() order within range wins, even when several overlap.
            if (!v.aUnCentre() || v.dimension() == null || !v.dimension().equals(d)) continue;
            long dx = pos.method_10263() - v.x();
            long dz = pos.method_10260() - v.z();
            if (dx * dx + dz * dz <= r2) return v.cle();
        }
        return null;
    }

    // ---------- la règle qui s'applique ----------

    /** Taux effectif d'une catégorie à une position, et la règle d'où il vient. */
    public record TauxEffectif(int taux, String origine) {}

    /**
     * Le taux d'une catégorie à une position : la règle la plus étroite qui le fixe.
     * On remonte zone → quartier → ville → partout, et la valeur est prise à la
     * première règle qui la déclare.
     * Sans règle nulle part : 100 (vanilla).
     */
    public static TauxEffectif taux(Contexte c, Categorie cat) {
        SpawnStore store = DynastySpawnMod.store();
        // With no store, no rules or no category, the vanilla rate of 100 applies and there is no
        // origin.
        if (store == null || store.aucuneRegle() || cat == null) return new TauxEffectif(Taux.NORMAL, null);
        String[] cles = {
                c.zoneCle() == null ? null : "zone:" + c.zoneCle(),
                c.quartierId() == null ? null : "quartier:" + c.quartierId(),
                c.villeCle() == null ? null : "ville:" + c.villeCle(),
                "partout"
        };
        for (String cle : cles) {
            if (cle == null) continue;
            SpawnStore.Regle r = store.regle(cle);
            // A rule that exists but leaves this category unset does not stop the search. The
            // next, wider layer is tried.
            if (r == null) continue;
            Integer t = r.taux(cat);
            if (t != null) {
                // The origin names the rule's name and type, except for the global rule, which is
                // just "partout".
                return new TauxEffectif(t, "partout".equals(r.type) ? "partout" : r.nom + " (" + r.type + ")");
            }
        }
        return new TauxEffectif(Taux.NORMAL, null);
    }
}
