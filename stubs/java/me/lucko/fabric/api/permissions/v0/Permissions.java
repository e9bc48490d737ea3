package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Stand-in for fabric-permissions-api's Permissions: a player's granted nodes (from stand-in.json)
 * answer yes; any other node falls back to the level or the default given.
 */
public final class Permissions {

    private Permissions() {
    }

    public static boolean check(class_2168 source, String noeud, int niveau) {
        return accorde(source, noeud) || source.method_9259(niveau);
    }

    public static boolean check(class_2168 source, String noeud, boolean parDefaut) {
        return accorde(source, noeud) || parDefaut;
    }

    private static boolean accorde(class_2168 source, String noeud) {
        class_3222 joueur = source.method_44023();
        return joueur != null && joueur.noeuds.contains(noeud);
    }
}
