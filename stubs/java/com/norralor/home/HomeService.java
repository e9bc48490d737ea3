package com.norralor.home;

import com.norralor.home.parcelle.Parcelle;
import com.norralor.home.parcelle.Quartier;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;

/** Stand-in for Dynasty Home's service: which quartier or parcelle rectangle holds a block. */
public class HomeService {

    private final HomeStore store;

    HomeService(HomeStore store) {
        this.store = store;
    }

    public HomeStore store() {
        return store;
    }

    public Quartier quartierA(class_1937 monde, class_2338 pos) {
        for (Quartier q : store.quartiers()) {
            if (dans(monde, pos, q.dimension, q.x1, q.z1, q.x2, q.z2)) {
                return q;
            }
        }
        return null;
    }

    public Parcelle parcelleA(class_1937 monde, class_2338 pos) {
        for (Parcelle p : store.parcelles) {
            if (dans(monde, pos, p.dimension, p.x1, p.z1, p.x2, p.z2)) {
                return p;
            }
        }
        return null;
    }

    /** The villes named by the quartiers and the parcelles. */
    public List<String> villesConnues() {
        Set<String> villes = new LinkedHashSet<>();
        store.quartiers().forEach(q -> villes.add(q.ville));
        store.parcelles.forEach(p -> villes.add(p.ville));
        villes.remove(null);
        return new ArrayList<>(villes);
    }

    private static boolean dans(class_1937 monde, class_2338 pos, String dimension, int x1, int z1, int x2, int z2) {
        int x = pos.method_10263();
        int z = pos.method_10260();
        return monde.method_27983().method_29177().toString().equals(dimension)
                && x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && z >= Math.min(z1, z2) && z <= Math.max(z1, z2);
    }
}
