package com.norralor.villes;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Stand-in for Dynasty Villes' ville. */
public class Ville {
    public String nom;
    public UUID fondateur;
    public UUID chef;
    public String dimension;
    public int x;
    public int z;
    public boolean aUnCentre;
    /** Its team, null when it has none. */
    List<UUID> habitants;

    /** Canonical key: spaces folded, lower case. */
    public String cle() {
        return nom.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    public boolean aUneEquipe() {
        return habitants != null;
    }
}
