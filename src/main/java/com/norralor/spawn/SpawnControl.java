package com.norralor.spawn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3730;

/**
 * Cœur du mécanisme.
 *
 * <p>Deux familles de spawn, deux façons de les contrôler :</p>
 * <ul>
 *   <li><b>Spawns naturels</b> : un taux &lt; 100 % annule une partie des spawns ;
 *       un taux &gt; 100 % ajoute des copies au même endroit.</li>
 *   <li><b>Spawns spéciaux</b> (ceux ajoutés pendant un spawner spécial) : uniquement si
 *       {@code controlerSpawnsSpeciaux} est actif.</li>
 * </ul>
 */
public final class SpawnControl {

    private SpawnControl() {
    }

    /** Une entité à recopier. */
    private record Copie(class_3218 world, class_1299<?> type, double x, double y, double z, float yaw) {
    }

    /** Copies en attente, jouées par {@link #tickServeur()}. */
    private static final List<Copie> COPIES = new ArrayList<>();

    // --- taux ------------------------------------------------------------

    /** Catégorie (via le groupe de spawn) d'une entité, ou {@code null} si aucune. */
    private static Categorie categorie(class_1297 e) {
        return Categorie.duGroupe(e.method_5864().method_5891().method_6133());
    }

    /** Taux effectif pour cette entité à cet endroit. 100 (normal) en l'absence de règle. */
    private static int tauxPour(class_3218 world, class_1297 e) {
        Categorie cat = categorie(e);
        // Entities without a category are never throttled.
        if (cat == null) {
            return Taux.NORMAL;
        }
        SpawnStore s = DynastySpawnMod.store();
        // With no store or no rule at all, the rate is normal and no location lookup happens.
        if (s == null || s.aucuneRegle()) {
            return Taux.NORMAL;
        }
        return Lieux.taux(Lieux.at(world, e.method_24515()), cat).taux();
    }

    /**
     * Décision d'un spawn naturel. {@code false} = ne pas l'ajouter au monde.
     */
    public static boolean autoriserSpawnNaturel(class_3218 world, class_1308 mob) {
        int t = tauxPour(world, mob);
        if (t >= Taux.NORMAL) {
            return true;
        }
        // Zero or negative rates always refuse, without drawing a random number.
        if (t <= 0) {
            return false;
        }
        // 70 % → 70 chances sur 100 que le mob apparaisse.
        return ThreadLocalRandom.current().nextInt(100) < t;
    }

    /**
     * Programme des copies d'un spawn naturel quand le taux dépasse 100 % :
     * une copie par centaine entière au-delà de 100, plus une selon le reste.
     */
    public static void apresSpawnNaturel(class_3218 world, class_1308 mob) {
        int t = tauxPour(world, mob);
        // Scheduling stops once more than 256 copies are waiting. The check runs before adding, so
        // the queue can end a few entries above 256.
        if (t <= Taux.NORMAL || COPIES.size() > 256) {
            return;
        }
        int extra = t - Taux.NORMAL;
        // Gives one copy per full hundred above 100, plus one more with a chance equal to the
        // remainder. At 350, extra is 250, so 2 copies are made and a third half the time.
        int n = extra / 100 + (ThreadLocalRandom.current().nextInt(100) < extra % 100 ? 1 : 0);
        for (int i = 0; i < n; i++) {
            // Only the type, position and yaw are kept, not the mob itself. Pitch is set to 0 when
            // the copy is placed.
            COPIES.add(new Copie(world, mob.method_5864(), mob.method_23317(), mob.method_23318(),
                    mob.method_23321(), mob.method_36454()));
        }
    }

    /** Fait apparaître les copies en attente. */
    public static void tickServeur() {
        if (COPIES.isEmpty()) {
            return;
        }
        // Works on a snapshot and clears the queue first, so copies queued while this loop runs
        // wait for the next tick instead of altering the list being iterated.
        List<Copie> liste = new ArrayList<>(COPIES);
        COPIES.clear();
        for (Copie c : liste) {
            try {
                class_1297 e = c.type().method_5883(c.world());
                // Types whose created entity is null or not a class_1308 are skipped.
                if (!(e instanceof class_1308 mob)) {
                    continue;
                }
                mob.method_5808(c.x(), c.y(), c.z(), c.yaw(), 0f);
                // A copy that method_17892 refuses at the saved position is dropped, not retried.
                if (!c.world().method_17892(mob)) {
                    continue;
                }
                // Initialisation comme pour un spawn naturel.
                mob.method_5943(c.world(), c.world().method_8404(mob.method_24515()),
                        class_3730.field_16459, null);
                c.world().method_30771(mob);
            } catch (Throwable t) {
                // Une copie ratée ne doit pas faire planter le tick.
                DynastySpawnMod.LOGGER.debug("[Dynasty Spawn] Copie de spawn impossible : {}", t.toString());
            }
        }
    }

    // --- spawns spéciaux -------------------------------------------------

    private static final ThreadLocal<int[]> SPAWNER_SPECIAL = ThreadLocal.withInitial(() -> new int[1]);

    /** On entre dans le code d'un spawner spécial. */
    public static void debutSpawnersSpeciaux() {
        // A per-thread counter rather than a flag, so nested special spawners keep the state until
        // the outermost one ends.
        SPAWNER_SPECIAL.get()[0]++;
    }

    public static void finSpawnersSpeciaux() {
        int[] n = SPAWNER_SPECIAL.get();
        // Never goes below zero, so an unmatched end cannot cancel the next begin.
        if (n[0] > 0) {
            n[0]--;
        }
    }

    /**
     * Au moment d'ajouter une entité au monde.
     *
     * <p>Ne touche que les mobs ajoutés pendant un spawner spécial, et seulement si
     * {@code controlerSpawnsSpeciaux} est actif.</p>
     */
    public static boolean autoriserAjout(class_3218 world, class_1297 e) {
        // Outside a special spawner, or with the option off, every addition passes.
        if (SPAWNER_SPECIAL.get()[0] <= 0 || !SpawnConfig.get().controlerSpawnsSpeciaux) {
            return true;
        }
        if (!(e instanceof class_1308)) {
            return true;
        }
        // Same odds as a natural spawn. Rates above 100 add no copies here.
        int t = tauxPour(world, e);
        if (t >= Taux.NORMAL) {
            return true;
        }
        if (t <= 0) {
            return false;
        }
        return ThreadLocalRandom.current().nextInt(100) < t;
    }

    // --- explosions ------------------------------------------------------

    /** Pile des entités dont le tick est en cours, par thread. */
    private static final ThreadLocal<ArrayDeque<class_1297>> ENTITES =
            ThreadLocal.withInitial(ArrayDeque::new);

    public static void debutTickEntite(class_1297 e) {
        // Nested ticks stack up. The top is the innermost entity, which is the one
        // griefingInterdit checks.
        ENTITES.get().push(e);
    }

    public static void finTickEntite() {
        ArrayDeque<class_1297> pile = ENTITES.get();
        // An unmatched end is ignored rather than throwing on an empty stack.
        if (!pile.isEmpty()) {
            pile.pop();
        }
    }

    /** Vide la pile, au cas où une fin de tick aurait manqué. */
    public static void reinitialiserPile() {
        ENTITES.get().clear();
    }

    /** Monstre, ou projectile tiré par un monstre. Un joueur n'est jamais hostile. */
    public static boolean hostile(class_1297 e) {
        return hostile(e, 0);
    }

    private static boolean hostile(class_1297 e, int profondeur) {
        // A player is never hostile, even as a projectile's owner. The depth limit stops owner
        // chains after three hops.
        if (e == null || profondeur > 3 || e instanceof class_1657) {
            return false;
        }
        // Un projectile prend l'hostilité de son tireur.
        if (e instanceof class_1676 p) {
            class_1297 owner = p.method_24921();
            // An owner equal to the projectile itself is not followed.
            return owner != null && owner != e && hostile(owner, profondeur + 1);
        }
        if (e instanceof class_1569) {
            return true; // monstre
        }
        // Falls back on the spawn group name "monster".
        return "monster".equals(e.method_5864().method_5891().method_6133());
    }

    private static boolean protege(class_1297 e) {
        class_1937 w = e.method_37908();
        // Outside a class_3218 world, nothing counts as protected.
        if (w instanceof class_3218 sw) {
            return Lieux.at(sw, e.method_24515()).protege();
        }
        return false;
    }

    /**
     * Un monstre a-t-il le droit de CASSER ici ? Vrai si la destruction est due à un
     * monstre (son tir compris) ET qu'on est sur un lieu protégé.
     */
    public static boolean griefingInterdit() {
        ArrayDeque<class_1297> pile = ENTITES.get();
        if (pile.isEmpty()) {
            return false;
        }
        class_1297 e = pile.peek();
        try {
            return hostile(e) && protege(e);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Retire de la liste les blocs situés sur un lieu protégé, si la source ou la cause
     * de l'explosion est hostile.
     */
    public static void filtrerExplosion(class_1297 source, class_1297 cause, List<class_2338> blocs) {
        if (blocs == null || blocs.isEmpty()) {
            return;
        }
        // The source is tested before the cause, and the first hostile one is kept.
        class_1297 e = hostile(source) ? source : (hostile(cause) ? cause : null);
        if (e == null) {
            return;
        }
        // When source is null, cause must be the hostile one here, so it is non-null.
        class_1937 w = source != null ? source.method_37908() : cause.method_37908();
        if (!(w instanceof class_3218 sw)) {
            return;
        }
        // Edits the caller's list in place.
        blocs.removeIf(pos -> Lieux.at(sw, pos).protege());
    }
}
