package com.norralor.spawn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Données persistées dans {@code dynasty_spawn.json} à la racine du monde. */
public class SpawnStore {

    /**
     * Without HTML escaping, characters like < and ' stay readable in the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** Une règle de taux posée sur un lieu. */
    public static class Regle {
        /** Type du lieu. */
        public String type;
        /** Nom lisible du lieu. */
        public String nom;
        /** Monstres, en % ; {@code null} = normal ; 0 = aucun spawn. */
        public Integer monstres;
        /** Animaux, en % ; idem. */
        public Integer animaux;
        public String modifiePar;
        public long modifieLe;

        public Integer taux(Categorie c) {
            return c == Categorie.MONSTRES ? monstres : animaux;
        }

        /** Vrai quand plus rien n'est surchargé — la règle doit alors disparaître. */
        public boolean vide() {
            return monstres == null && animaux == null;
        }
    }

    /** Zone circulaire définie à la main. */
    public static class ZonePerso {
        public String nom;
        public String dimension;
        public int x;
        public int z;
        public int rayon;
        public boolean protegee = true;

        public boolean contient(String dim, int bx, int bz) {
            // Requires a non-null dimension.
            if (!dimension.equals(dim)) {
                return false;
            }
            long dx = bx - x;
            long dz = bz - z;
            // Squared distances are computed in long, since a radius of 50000 gives 2,500,000,000,
            // past int range. Points exactly on the edge count as inside.
            return dx * dx + dz * dz <= (long) rayon * rayon;
        }
    }

    private static class Donnees {
        Map<String, Regle> regles = new LinkedHashMap<>();
        Map<String, ZonePerso> zones = new LinkedHashMap<>();
    }

    private Donnees data = new Donnees();
    private Path file;
    /** Incrémenté à chaque chargement ou modification des données. */
    private int version;

    public void load(Path worldDir) {
        this.file = worldDir.resolve("dynasty_spawn.json");
        Donnees d = null;
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                d = GSON.fromJson(r, Donnees.class);
            } catch (Exception e) {
                DynastySpawnMod.LOGGER.error("[Dynasty Spawn] {} illisible : {}", file, e.toString());
                // Mis de côté, pour qu'aucune sauvegarde n'écrase les règles et zones qu'il contient.
                try {
                    Files.move(file, file.resolveSibling("dynasty_spawn.json.illisible"),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ex) {
                    DynastySpawnMod.LOGGER.error("[Dynasty Spawn] {} ne sera pas réécrit : {}", file, ex.toString());
                    this.file = null;
                }
            }
        }
        // A missing or unreadable file leaves empty data; an unreadable one is kept as
        // dynasty_spawn.json.illisible. Maps absent from the JSON become empty maps, so later code
        // never sees null.
        this.data = d == null ? new Donnees() : d;
        if (data.regles == null) {
            data.regles = new LinkedHashMap<>();
        }
        if (data.zones == null) {
            data.zones = new LinkedHashMap<>();
        }
        // Every load counts as a change for anyone comparing version.
        version++;
    }

    public void save() {
        if (file == null) {
            return;
        }
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(data, w);
        } catch (Exception e) {
            DynastySpawnMod.LOGGER.error("[Dynasty Spawn] Impossible d'écrire {} : {}", file, e.toString());
        }
    }

    public int version() {
        return version;
    }

    /** Clé canonique d'un nom : espaces réduits, minuscules. */
    public static String cle(String texte) {
        // Null gives the empty key, and "  Mon   Lieu " gives "mon lieu".
        return texte == null ? "" : texte.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    // ---- Règles ---------------------------------------------------------

    public boolean aucuneRegle() {
        return data.regles.isEmpty();
    }

    public Regle regle(String cle) {
        return data.regles.get(cle);
    }

    public Map<String, Regle> regles() {
        return data.regles;
    }

    /** Pose (ou met à jour) le taux d'une catégorie (ou des deux), en préservant l'autre. */
    public void definir(String cle, String type, String nom, Categorie cat, int taux, String par) {
        // Setting normal on an absent key creates the rule and then removes it, yet still bumps
        // version and saves.
        Regle r = data.regles.computeIfAbsent(cle, k -> new Regle());
        r.type = type;
        r.nom = nom;
        // 100 is stored as null, meaning no override. A rule left with both values null is deleted
        // below.
        Integer v = taux == Taux.NORMAL ? null : taux;
        if (cat == Categorie.TOUS || cat == Categorie.MONSTRES) {
            r.monstres = v;
        }
        if (cat == Categorie.TOUS || cat == Categorie.ANIMAUX) {
            r.animaux = v;
        }
        r.modifiePar = par;
        r.modifieLe = System.currentTimeMillis();
        if (r.vide()) {
            data.regles.remove(cle);
        }
        version++;
        save();
    }

    public boolean retirer(String cle) {
        // Version and file change only when something was actually removed.
        boolean ok = data.regles.remove(cle) != null;
        if (ok) {
            version++;
            save();
        }
        return ok;
    }

    // ---- Zones personnalisées -------------------------------------------

    public Map<String, ZonePerso> zones() {
        return data.zones;
    }

    public ZonePerso zone(String nom) {
        return data.zones.get(cle(nom));
    }

    public void ajouterZone(ZonePerso z) {
        // Keyed by canonical name, so a zone whose name gives the same cle replaces the earlier
        // one.
        data.zones.put(cle(z.nom), z);
        version++;
        save();
    }

    public boolean supprimerZone(String nom) {
        boolean ok = data.zones.remove(cle(nom)) != null;
        // Une règle au nom de cette zone n'a plus de sens.
        data.regles.remove("zone:" + cle(nom));
        if (ok) {
            version++;
            save();
        }
        return ok;
    }

    /** Zone qui couvre ce point ; en cas de recouvrement, celle au plus petit rayon. */
    public ZonePerso zoneA(String dim, int x, int z) {
        ZonePerso best = null;
        for (ZonePerso zp : data.zones.values()) {
            // The comparison is strict, so with equal radii the first zone in insertion order
            // wins.
            if (zp.contient(dim, x, z) && (best == null || zp.rayon < best.rayon)) {
                best = zp;
            }
        }
        return best;
    }
}
