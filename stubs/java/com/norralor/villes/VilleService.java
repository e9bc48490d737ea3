package com.norralor.villes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.serveur.Serveur;

/** Stand-in for Dynasty Villes' service: the villes of the {@code dynasty_villes} section of stand-in.json, as it is now. */
public class VilleService {

    public List<Ville> villes() {
        List<Ville> villes = new ArrayList<>();
        for (JsonElement e : Serveur.section("dynasty_villes").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Ville v = new Ville();
            v.nom = o.get("nom").getAsString();
            v.fondateur = o.has("fondateur") ? Serveur.uuid(o.get("fondateur").getAsString()) : null;
            v.chef = o.has("chef") ? Serveur.uuid(o.get("chef").getAsString()) : null;
            v.dimension = o.has("dimension") ? o.get("dimension").getAsString() : null;
            v.aUnCentre = o.has("x") && o.has("z");
            if (v.aUnCentre) {
                v.x = o.get("x").getAsInt();
                v.z = o.get("z").getAsInt();
            }
            if (o.has("habitants")) {
                v.habitants = new ArrayList<>();
                o.getAsJsonArray("habitants").forEach(h -> v.habitants.add(Serveur.uuid(h.getAsString())));
            }
            villes.add(v);
        }
        return villes;
    }

    public List<UUID> habitants(Ville ville) {
        return ville.habitants == null ? List.of() : ville.habitants;
    }
}
