package net.minecraft;

import java.util.Set;
import java.util.UUID;

/** Stand-in for Minecraft's ServerPlayerEntity: a player with a level and permission nodes. */
public class class_3222 extends class_1657 {

    public final String nom;
    public final int niveau;
    public final Set<String> noeuds;

    public class_3222(class_1299<?> type, class_1937 monde, UUID uuid, String nom, int niveau, Set<String> noeuds) {
        super(type, monde);
        this.nom = nom;
        this.niveau = niveau;
        this.noeuds = noeuds;
        this.uuid = uuid;
    }
}
