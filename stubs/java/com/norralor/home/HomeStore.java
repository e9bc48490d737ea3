package com.norralor.home;

import com.norralor.home.parcelle.Parcelle;
import com.norralor.home.parcelle.Quartier;

import java.util.List;

/** Stand-in for Dynasty Home's store: its quartiers and parcelles. */
public class HomeStore {

    private List<Quartier> quartiers = List.of();
    List<Parcelle> parcelles = List.of();

    public List<Quartier> quartiers() {
        return quartiers;
    }
}
