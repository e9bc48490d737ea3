package com.norralor.spawn;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.minecraft.class_2168;

/** Permissions du mod. */
public final class SpawnPerms {

    public static final String ADMIN = "dynasty.spawn.admin";
    public static final String UTILISER = "dynasty.spawn.utiliser";

    // Membres du groupe « fondateur ».
    public static final String GROUPE_FONDATEUR = "group.fondateur";

    private SpawnPerms() {
    }

    /**
     * Administration.
     * <p>Source sans entité (console, blocs de commande) : niveau 4. Joueurs : nœud
     * {@code dynasty.spawn.admin}, à défaut niveau 4.</p>
     */
    public static boolean admin(class_2168 src) {
        // Without an entity, only permission level 4 counts and the node is not consulted.
        if (src.method_9228() == null) {
            return src.method_9259(4);
        }
        return Permissions.check(src, ADMIN, 4);
    }

    /** Utilisation courante : admin, nœud {@code dynasty.spawn.utiliser} ou groupe fondateur. */
    public static boolean utiliser(class_2168 src) {
        // Nodes default to false here, so they must be granted explicitly. The group is checked as
        // a node.
        return admin(src)
                || Permissions.check(src, UTILISER, false)
                || Permissions.check(src, GROUPE_FONDATEUR, false);
    }
}
