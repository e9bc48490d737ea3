/*
 * Builds the /setspawn command tree and carries out each branch against the shared SpawnStore from
 * DynastySpawnMod. Except for aide and recharger, every branch stops with an error while that
 * store is null. Setting and removing a rule follow one path: trouver turns the typed text into a
 * Lieu, refus checks whether the sender may touch it, the store is changed, and then
 * Lieux.viderBlocs runs. Zone creation, zone deletion and reload also end with viderBlocs. Tab
 * completion draws on nomsDeLieux, which filters places the same way refus does, so players are
 * offered only places they may set.
 */
package com.norralor.spawn;

import com.norralor.spawn.bridge.HomeBridge;
import com.norralor.spawn.bridge.VillesBridge;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Commandes du module. Tout passe par {@code /setspawn} :
 *
 * <pre>
 *   /setspawn &lt;lieu&gt; &lt;taux&gt; [catégorie]     règle le spawn sur une ville, un quartier,
 *                                              une zone ou « partout »
 *   /setspawn &lt;lieu&gt; &lt;taux&gt;                catégorie par défaut de la config
 *   /setspawn &lt;lieu&gt; &lt;taux&gt; monstres|animaux ne touche que cette catégorie
 *   /setspawn &lt;lieu&gt; none                    supprime les mobs de la catégorie
 *   /setspawn ici                              état du lieu où tu te tiens + blocs protégés
 *   /setspawn liste                            tous les réglages
 *   /setspawn retirer &lt;lieu&gt;                 retour à la normale
 *   /setspawn zone creer &lt;nom&gt; &lt;rayon&gt;        zone autour de toi (Créatrice)
 *   /setspawn zone supprimer &lt;nom&gt;
 *   /setspawn recharger                        relit config/dynasty_spawn.json
 * </pre>
 *
 * Qui peut régler quoi : la Créatrice partout ; sinon, si la config le limite,
 * seulement les villes dont on est fondateur ou habitant, et leurs quartiers.
 */
public final class SpawnCommands {

    /**
     * Only static members are used, so no instance is ever needed.
     */
    private SpawnCommands() {
    }

    /** Un lieu résolu depuis ce que le joueur a tapé. */
    record Lieu(String cle, String type, String nom, String villeCle) {
    }

    /**
     * The whole tree requires SpawnPerms.utiliser, and the zone and recharger branches also
     * require SpawnPerms.admin.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Brigadier picks a literal child over an argument when the next word matches it. Input
        // whose first word is aide, ici, liste, retirer, zone or recharger therefore never reaches
        // the reglage argument.
        dispatcher.register(class_2170.method_9247("setspawn")
                .requires(SpawnPerms::utiliser)
                // /setspawn seul ou /setspawn aide : la liste des commandes
                .executes(SpawnCommands::aide)
                .then(class_2170.method_9247("aide").executes(SpawnCommands::aide))
                .then(class_2170.method_9247("ici").executes(SpawnCommands::ici))
                .then(class_2170.method_9247("liste").executes(SpawnCommands::liste))
                .then(class_2170.method_9247("retirer")
                        .then(class_2170.method_9244("lieu", StringArgumentType.greedyString())
                                .suggests((ctx, b) -> suggererLieux(ctx.getSource(), b, false))
                                .executes(SpawnCommands::retirer)))
                .then(class_2170.method_9247("zone")
                        .requires(SpawnPerms::admin)
                        .then(class_2170.method_9247("creer")
                                .then(class_2170.method_9244("nom", StringArgumentType.word())
                                        .then(class_2170.method_9244("rayon",
                                                        IntegerArgumentType.integer(1, 5000))
                                                .executes(SpawnCommands::zoneCreer))))
                        .then(class_2170.method_9247("supprimer")
                                .then(class_2170.method_9244("nom", StringArgumentType.word())
                                        .suggests((ctx, b) -> {
                                            // While the store is not ready, no zone names are
                                            // suggested and the builder is returned empty.
                                            SpawnStore s = DynastySpawnMod.store();
                                            if (s != null) {
                                                for (SpawnStore.ZonePerso z : s.zones().values()) {
                                                    b.suggest(z.nom);
                                                }
                                            }
                                            return b.buildFuture();
                                        })
                                        .executes(SpawnCommands::zoneSupprimer))))
                .then(class_2170.method_9247("recharger")
                        .requires(SpawnPerms::admin)
                        .executes(SpawnCommands::recharger))
                // le réglage lui-même : <lieu> <taux> [catégorie]
                .then(class_2170.method_9244("reglage", StringArgumentType.greedyString())
                        .suggests((ctx, b) -> suggererLieux(ctx.getSource(), b, true))
                        .executes(SpawnCommands::regler)));
    }

    // --- réglage ----------------------------------------------------------

    private static int regler(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        SpawnStore store = DynastySpawnMod.store();
        if (store == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        // Splitting on runs of whitespace lets a place name contain spaces, as in "Coven Nord
        // 50%". A blank input gives a single empty word and so fails the size check below.
        List<String> mots = new ArrayList<>(Arrays.asList(
                StringArgumentType.getString(ctx, "reglage").trim().split("\\s+")));

        // Catégorie éventuelle en fin de ligne.
        Categorie cat = null;
        // A trailing category word is only taken when at least three words exist, so two words
        // always remain for place and rate. For example, "Coven none monstres" gives cat MONSTRES
        // and leaves [Coven, none], while "Coven tous" keeps "tous" as the rate.
        if (mots.size() >= 3 && Categorie.parse(mots.get(mots.size() - 1)) != null) {
            cat = Categorie.parse(mots.remove(mots.size() - 1));
        }
        if (mots.size() < 2) {
            return erreur(src, "Utilisation : /setspawn <lieu> <taux> [tous|monstres|animaux]"
                    + "  —  ex. /setspawn MoonSisters Coven none");
        }

        // The rate is always the last remaining word, and Taux.parse signals an unreadable rate
        // with a negative value.
        int taux = Taux.parse(mots.remove(mots.size() - 1));
        if (taux < 0) {
            return erreur(src, "Taux invalide. Exemples : none, 25%, 50%, normal, 200%.");
        }
        // SpawnConfig.sanitized clamps tauxMaximum to the range 100 to 1000, so an out-of-range
        // value in the file cannot lift or disable this cap.
        int max = SpawnConfig.get().tauxMaximum;
        if (taux > max) {
            return erreur(src, "Taux trop élevé : " + max
                    + "% maximum (config/dynasty_spawn.json → tauxMaximum).");
        }
        // categorieParDefaut is reset to "tous" by sanitized whenever it does not parse, which
        // keeps cat usable by the switch below.
        if (cat == null) {
            cat = Categorie.parse(SpawnConfig.get().categorieParDefaut);
        }

        // The words left after removing the rate and category are rejoined with single spaces, so
        // extra spaces the player typed do not change the lookup.
        String texteLieu = String.join(" ", mots);
        Lieu lieu = trouver(texteLieu);
        if (lieu == null) {
            return erreur(src, "Lieu inconnu : « " + texteLieu + " ». Une ville, un quartier,"
                    + " une zone (/setspawn zone creer) ou « partout ».");
        }
        // The permission check runs only after the place is resolved, because it depends on the
        // Lieu type and its villeCle.
        String refus = refus(src, lieu);
        if (refus != null) {
            return erreur(src, refus);
        }

        // The rule is keyed by lieu.cle(), for example "ville:<key>" or "zone:<key>". Setting the
        // same place again therefore updates one entry instead of adding another.
        store.definir(lieu.cle(), lieu.type(), lieu.nom(), cat, taux, src.method_9214());
        // This runs after every change to rules or zones here, so that cached block data built
        // from the old settings is dropped.
        Lieux.viderBlocs();

        String quoi = switch (cat) {
            case TOUS -> "tous les mobs";
            case MONSTRES -> "les monstres";
            case ANIMAUX -> "les animaux";
        };
        src.method_9226(() -> Msg.ok("Spawn de " + quoi + " dans ").method_10852(Msg.hl(lieu.nom()))
                .method_10852(Msg.gray(" (" + lieu.type() + ") : "))
                .method_10852(Msg.hl(Taux.format(taux)))
                .method_10852(Msg.gray(".")), true);
        // This extra notice appears only for a whole city, only when the rate is below
        // Taux.NORMAL, and only while protegerVilles is on.
        if (lieu.type().equals("ville") && taux < Taux.NORMAL && SpawnConfig.get().protegerVilles) {
            src.method_9226(() -> Msg.info(
                    "Les monstres venus d'ailleurs ne pourront rien casser dans la ville."), false);
        }
        return 1;
    }

    private static int retirer(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        SpawnStore store = DynastySpawnMod.store();
        if (store == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        // The greedy argument takes everything after retirer, so multi-word place names arrive
        // whole.
        String texte = StringArgumentType.getString(ctx, "lieu");
        Lieu lieu = trouver(texte);
        if (lieu == null) {
            return erreur(src, "Lieu inconnu : « " + texte + " ».");
        }
        String refus = refus(src, lieu);
        if (refus != null) {
            return erreur(src, refus);
        }
        // A false return means no rule existed under that key, and it is reported as an error
        // returning 0.
        if (!store.retirer(lieu.cle())) {
            return erreur(src, "Aucun réglage sur « " + lieu.nom() + " » : le spawn y est déjà normal.");
        }
        // The block cache is cleared only when a rule was actually removed.
        Lieux.viderBlocs();
        src.method_9226(() -> Msg.ok("Spawn redevenu normal dans ").method_10852(Msg.hl(lieu.nom()))
                .method_10852(Msg.gray(".")), true);
        return 1;
    }

    // --- ici --------------------------------------------------------------

    private static int ici(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        // Only the readiness check is done here; this branch reads through Lieux and never changes
        // the store.
        if (DynastySpawnMod.store() == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        class_3218 world = src.method_9225();
        class_243 exact = src.method_9222();
        // The block position is built from the source's exact coordinates so that Lieux.at can
        // look it up.
        class_2338 pos = class_2338.method_49637(exact.field_1352, exact.field_1351, exact.field_1350);
        Lieux.Contexte contexte = Lieux.at(world, pos);

        src.method_9226(() -> Msg.info("Ici (" + pos.method_10263() + ", " + pos.method_10264()
                + ", " + pos.method_10260() + ") :"), false);
        // ligne skips null values, so zone, quarter or city lines appear only when the position
        // lies in one.
        ligne(src, "Zone", contexte.zoneNom());
        ligne(src, "Quartier", contexte.quartierNom());
        ligne(src, "Ville", contexte.villeNom());
        if (contexte.parcelle()) {
            ligne(src, "Maison/terrain", "oui");
        }
        // Each category is resolved separately. An origine of null adds no "←" suffix to the line.
        Lieux.TauxEffectif tauxMonstres = Lieux.taux(contexte, Categorie.MONSTRES);
        Lieux.TauxEffectif tauxAnimaux = Lieux.taux(contexte, Categorie.ANIMAUX);
        src.method_9226(() -> Msg.gray("  Monstres : ").method_10852(Msg.hl(
                        Taux.format(tauxMonstres.taux())))
                .method_10852(Msg.gray(tauxMonstres.origine() == null ? ""
                        : "  ← " + tauxMonstres.origine())), false);
        src.method_9226(() -> Msg.gray("  Animaux : ").method_10852(Msg.hl(
                        Taux.format(tauxAnimaux.taux())))
                .method_10852(Msg.gray(tauxAnimaux.origine() == null ? ""
                        : "  ← " + tauxAnimaux.origine())), false);
        // Read into a local so the feedback lambda captures a fixed value.
        boolean prot = contexte.protege();
        src.method_9226(() -> Msg.gray("  Blocs protégés des monstres : ")
                .method_10852(prot ? Msg.ok("oui") : Msg.white("non")), false);
        return 1;
    }

    private static void ligne(class_2168 src, String quoi, String valeur) {
        // A null value means the place does not apply here, and no line is sent at all.
        if (valeur == null) {
            return;
        }
        src.method_9226(() -> Msg.gray("  " + quoi + " : ").method_10852(Msg.white(valeur)), false);
    }

    // --- liste ------------------------------------------------------------

    private static int liste(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        SpawnStore store = DynastySpawnMod.store();
        if (store == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        // Rules are listed first, and zones follow only when some exist, so a store with zones but
        // no rules prints both the empty-rules notice and the zones.
        if (store.regles().isEmpty()) {
            src.method_9226(() -> Msg.info("Aucun réglage : le spawn est normal partout."), false);
        } else {
            src.method_9226(() -> Msg.info("Réglages de spawn :"), false);
            for (SpawnStore.Regle regle : store.regles().values()) {
                // A null field means the rule leaves that category untouched, and it is shown as
                // "normal" instead of a rate.
                String monstres = regle.monstres == null ? "normal" : Taux.format(regle.monstres);
                String animaux = regle.animaux == null ? "normal" : Taux.format(regle.animaux);
                src.method_9226(() -> Msg.gray("  • ").method_10852(Msg.hl(regle.nom))
                        .method_10852(Msg.gray(" (" + regle.type + ")  monstres : "))
                        .method_10852(Msg.white(monstres))
                        .method_10852(Msg.gray("  animaux : "))
                        .method_10852(Msg.white(animaux)), false);
            }
        }
        // Zones are listed on their own because a zone can exist with no rule attached to it.
        if (!store.zones().isEmpty()) {
            src.method_9226(() -> Msg.info("Zones :"), false);
            for (SpawnStore.ZonePerso zone : store.zones().values()) {
                src.method_9226(() -> Msg.gray("  • ").method_10852(Msg.hl(zone.nom))
                        .method_10852(Msg.gray("  " + zone.dimension + "  x " + zone.x
                                + ", z " + zone.z + "  rayon " + zone.rayon)), false);
            }
        }
        return 1;
    }

    // --- zones ------------------------------------------------------------

    private static int zoneCreer(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        SpawnStore store = DynastySpawnMod.store();
        if (store == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        String nom = StringArgumentType.getString(ctx, "nom");
        // Reserved names are compared by their SpawnStore.cle key, the same key trouver matches
        // first. A zone named "Global" would otherwise be unreachable, since trouver resolves it
        // to "partout" before looking at zones.
        if (Set.of("partout", "monde", "global", "serveur").contains(SpawnStore.cle(nom))) {
            return erreur(src, "Ce nom est réservé.");
        }
        int rayon = IntegerArgumentType.getInteger(ctx, "rayon");

        class_243 exact = src.method_9222();
        SpawnStore.ZonePerso zone = new SpawnStore.ZonePerso();
        zone.nom = nom;
        zone.dimension = Lieux.dim(src.method_9225());
        // Math.floor is used instead of a plain cast so negative coordinates round down. For
        // example, x -0.5 becomes -1, where (int) would give 0.
        zone.x = (int) Math.floor(exact.field_1352);
        zone.z = (int) Math.floor(exact.field_1350);
        zone.rayon = rayon;
        // This is read before ajouterZone so it reflects whether the name was taken before the
        // call. It selects the "remplacée" or "créée" wording.
        boolean existait = store.zone(nom) != null;
        store.ajouterZone(zone);
        Lieux.viderBlocs();

        src.method_9226(() -> Msg.ok(existait ? "Zone remplacée : " : "Zone créée : ")
                .method_10852(Msg.hl(nom))
                .method_10852(Msg.gray(" (rayon " + rayon + " autour de " + zone.x + ", " + zone.z
                        + "). Règle-la avec /setspawn " + nom + " <taux>.")), true);
        return 1;
    }

    private static int zoneSupprimer(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        SpawnStore store = DynastySpawnMod.store();
        if (store == null) {
            return erreur(src, "Le serveur n'est pas encore prêt.");
        }
        String nom = StringArgumentType.getString(ctx, "nom");
        // A false return is treated as an unknown name, and nothing is cleared.
        if (!store.supprimerZone(nom)) {
            return erreur(src, "Zone inconnue : " + nom);
        }
        Lieux.viderBlocs();
        src.method_9226(() -> Msg.ok("Zone supprimée : ").method_10852(Msg.hl(nom)), true);
        return 1;
    }

    // --- recharger --------------------------------------------------------

    private static int recharger(CommandContext<class_2168> ctx) {
        // No store check is made, so a reload works even before the store is ready. The config is
        // reloaded before the bridge and cached data are refreshed.
        SpawnConfig.load();
        VillesBridge.rafraichir();
        Lieux.viderBlocs();
        Lieux.viderChunks();
        ctx.getSource().method_9226(() -> Msg.ok("Configuration rechargée."), true);
        return 1;
    }

    private static int aide(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        // Each entry is sent as its own message, so the help shows one command per chat line.
        String[] lignes = {
                "/setspawn <lieu> <taux> [tous|monstres|animaux]",
                "   taux : none, 25%, 50%, normal, 150%, 200%…",
                "   ex. /setspawn MoonSisters Coven none",
                "/setspawn ici  — ce qui s'applique là où tu es",
                "/setspawn liste  — tous les réglages",
                "/setspawn retirer <lieu>  — retour à la normale",
                "/setspawn zone creer <nom> <rayon>  — zone autour de toi (Créatrice)",
                "/setspawn zone supprimer <nom>"
        };
        src.method_9226(() -> Msg.info("Commandes :"), false);
        // One feedback call per line, none of them broadcast, since false is passed.
        for (String texteLigne : lignes) {
            src.method_9226(() -> Msg.white(texteLigne), false);
        }
        return 1;
    }

    // --- résolution -------------------------------------------------------

    /**
     * Retrouve un lieu dans ce que le joueur a tapé : « partout », une zone,
     * une ville, un quartier ou le nom d'une règle existante.
     */
    static Lieu trouver(String texte) {
        // Every comparison below uses this normalized key, so spelling variants that
        // SpawnStore.cle maps to the same key resolve to the same place. A blank key is unknown.
        String cle = SpawnStore.cle(texte);
        if (cle.isEmpty()) {
            return null;
        }
        // Four synonyms map to the single key "partout". That is why zoneCreer refuses them as
        // names.
        if (Set.of("partout", "monde", "global", "serveur").contains(cle)) {
            return new Lieu("partout", "partout", "partout", null);
        }

        SpawnStore store = DynastySpawnMod.store();
        // The zone is looked up by the raw text, while its rule key is built from the normalized
        // key.
        SpawnStore.ZonePerso zone = store == null ? null : store.zone(texte);
        if (zone != null) {
            return new Lieu("zone:" + cle, "zone", zone.nom, null);
        }

        // Precedence after zones is: a VillesBridge city, then a HomeBridge city, then a quarter,
        // then any stored rule. The first match wins. A city's villeCle is its own key, which
        // refus compares against the player's cities.
        VillesBridge.VilleInfo ville = VillesBridge.ville(cle);
        if (ville != null) {
            return new Lieu("ville:" + cle, "ville", ville.nom(), cle);
        }
        // A city known only to HomeBridge gets the same "ville:" key form as one from
        // VillesBridge.
        for (String nom : HomeBridge.villes()) {
            if (SpawnStore.cle(nom).equals(cle)) {
                return new Lieu("ville:" + cle, "ville", nom, cle);
            }
        }

        // A quarter matches either by its id, case-insensitively, or by its normalized name. Its
        // villeCle is the key of its parent city, so a city's residents may set its quarters.
        for (HomeBridge.QuartierInfo quartier : HomeBridge.quartiers()) {
            if (quartier.id().equalsIgnoreCase(cle) || SpawnStore.cle(quartier.nom()).equals(cle)) {
                return new Lieu("quartier:" + quartier.id(), "quartier", quartier.nom(),
                        SpawnStore.cle(quartier.ville()));
            }
        }

        // Sinon, une règle déjà enregistrée, retrouvée par son nom.
        if (store != null) {
            // A stored rule can still be found by name when no bridge lists its place any more, so
            // retirer can remove it. Its villeCle is null, so only an admin passes refus for it.
            for (Map.Entry<String, SpawnStore.Regle> entree : store.regles().entrySet()) {
                if (SpawnStore.cle(entree.getValue().nom).equals(cle)) {
                    return new Lieu(entree.getKey(), entree.getValue().type, entree.getValue().nom, null);
                }
            }
        }
        return null;
    }

    /** null si autorisé, sinon la raison du refus. */
    private static String refus(class_2168 src, Lieu lieu) {
        // Admins bypass every rule below.
        if (SpawnPerms.admin(src)) {
            return null;
        }
        // The global setting and custom zones are admin-only whatever the config says. This
        // applies too when such a rule comes from the stored-rule fallback, since its type is
        // copied.
        if (lieu.type().equals("partout") || lieu.type().equals("zone")) {
            return "Seule la Créatrice peut régler « " + lieu.nom() + " ».";
        }
        // With the limit off, anyone allowed to use the command may set any city or quarter.
        if (!SpawnConfig.get().fondateurLimiteASaVille) {
            return null;
        }
        Set<String> miennes = villesGerees(src);
        // A null villeCle, such as a fallback rule, never matches, so it is refused under the
        // limit.
        if (lieu.villeCle() != null && miennes.contains(lieu.villeCle())) {
            return null;
        }
        // The message depends on whether the player manages any city at all.
        return miennes.isEmpty()
                ? "Tu dois être le Fondateur d'une ville (et y habiter) pour régler son spawn."
                : "Tu ne peux régler que ta ville et ses quartiers.";
    }

    /** Les villes dont le joueur est fondateur ou habitant. */
    private static Set<String> villesGerees(class_2168 src) {
        // A LinkedHashSet removes the duplicate when the player both founded and lives in the same
        // city.
        Set<String> out = new LinkedHashSet<>();
        class_3222 joueur = src.method_44023();
        // A source with no player gets an empty set, so under the limit every city is refused for
        // it.
        if (joueur == null) {
            return out;
        }
        UUID id = joueur.method_5667();
        // Founders are matched by UUID against each VillesBridge city. Only VillesBridge is
        // consulted here, not HomeBridge.
        for (VillesBridge.VilleInfo ville : VillesBridge.villes()) {
            if (id.equals(ville.fondateur())) {
                out.add(ville.cle());
            }
        }
        // The city of residence is added as well, so residents, not only founders, may manage it.
        String habite = VillesBridge.villeDe(id);
        if (habite != null) {
            out.add(habite);
        }
        return out;
    }

    // --- complétion -------------------------------------------------------

    private static List<String> nomsDeLieux(class_2168 src) {
        // A LinkedHashSet drops names listed by both bridges. It keeps the order: VillesBridge
        // cities, HomeBridge cities, quarters, then zones and "partout" for admins.
        Set<String> noms = new LinkedHashSet<>();
        boolean admin = SpawnPerms.admin(src);
        // Admins skip the city lookup, since the limit never applies to them.
        Set<String> miennes = admin ? Set.of() : villesGerees(src);
        // This mirrors refus, so the suggestions match what the sender would be allowed to set.
        boolean limite = !admin && SpawnConfig.get().fondateurLimiteASaVille;
        for (VillesBridge.VilleInfo ville : VillesBridge.villes()) {
            if (!limite || miennes.contains(ville.cle())) {
                noms.add(ville.nom());
            }
        }
        for (String ville : HomeBridge.villes()) {
            if (!limite || miennes.contains(SpawnStore.cle(ville))) {
                noms.add(ville);
            }
        }
        for (HomeBridge.QuartierInfo quartier : HomeBridge.quartiers()) {
            if (!limite || miennes.contains(SpawnStore.cle(quartier.ville()))) {
                noms.add(quartier.nom());
            }
        }
        // Zones and "partout" are offered only to admins, matching refus, which rejects them for
        // everyone else.
        if (admin) {
            SpawnStore store = DynastySpawnMod.store();
            if (store != null) {
                for (SpawnStore.ZonePerso zone : store.zones().values()) {
                    noms.add(zone.nom);
                }
            }
            noms.add("partout");
        }
        // Copied into a list so callers iterate in insertion order.
        return new ArrayList<>(noms);
    }

    /**
     * Complète le nom du lieu, puis le taux (50%…) et enfin la catégorie.
     */
    private static CompletableFuture<Suggestions> suggererLieux(class_2168 src,
            SuggestionsBuilder b, boolean avecTaux) {
        // Both the typed text and the names are lowercased, but suggestions keep each name's
        // original casing.
        String tape = b.getRemaining().toLowerCase(Locale.ROOT);
        for (String nom : nomsDeLieux(src)) {
            String min = nom.toLowerCase(Locale.ROOT);
            // A name that the typed text is a prefix of is suggested whole. This includes an empty
            // input, which offers every name.
            if (min.startsWith(tape)) {
                b.suggest(nom);
            } else if (avecTaux && tape.startsWith(min + " ")) {
                // « MoonSisters Coven » déjà tapé : on complète le taux, puis la catégorie.
                String reste = tape.substring(min.length() + 1);
                // The -1 limit keeps a trailing empty part. For example, "coven 50% " splits into
                // ["50%", ""], which moves on to categories; without it this would fall back to
                // one part and offer rates again.
                String[] parts = reste.split(" ", -1);
                // One part means the rate is still being typed. For example, "coven 5" offers each
                // Taux.SUGGESTIONS entry starting with "5".
                if (parts.length == 1) {
                    for (String t : Taux.SUGGESTIONS) {
                        if (t.startsWith(parts[0])) {
                            b.suggest(nom + " " + t);
                        }
                    }
                } else if (parts.length == 2 && Taux.parse(parts[0]) >= 0) {
                    // Every category word starts with an empty part, so all are offered right
                    // after the space. Extra spaces produce more than two parts, and nothing is
                    // suggested.
                    for (Categorie c : Categorie.values()) {
                        if (c.mot.startsWith(parts[1])) {
                            b.suggest(nom + " " + parts[0] + " " + c.mot);
                        }
                    }
                }
            }
        }
        return b.buildFuture();
    }

    /**
     * Returning 0 marks the command as failed, while successful branches return 1.
     */
    private static int erreur(class_2168 src, String message) {
        src.method_9213(Msg.error(message));
        return 0;
    }
}
