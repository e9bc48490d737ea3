package com.norralor.home.parcelle;

import com.norralor.home.HomeConfig;

/** Stand-in for Dynasty Home's parcelle: a private rectangle, in a ville or the default one. */
public class Parcelle {
    public String ville;
    public String dimension;
    public int x1;
    public int z1;
    public int x2;
    public int z2;

    public String villeEffective() {
        return ville != null && !ville.isBlank() ? ville : HomeConfig.get().villeParDefaut;
    }
}
