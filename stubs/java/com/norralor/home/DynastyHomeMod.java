package com.norralor.home;

import com.google.gson.Gson;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import standin.serveur.Serveur;

/**
 * Stand-in for the Dynasty Home mod: its quartiers and parcelles come from the
 * {@code dynasty_home} section of stand-in.json; its service exists while the server runs.
 */
public class DynastyHomeMod implements ModInitializer {

    private static HomeService service;

    public static HomeService service() {
        return service;
    }

    @Override
    public void onInitialize() {
        Gson gson = new Gson();
        HomeConfig.actuelle = gson.fromJson(Serveur.section("dynasty_home"), HomeConfig.class);
        ServerLifecycleEvents.SERVER_STARTED.register(serveur ->
                service = new HomeService(gson.fromJson(Serveur.section("dynasty_home"), HomeStore.class)));
        ServerLifecycleEvents.SERVER_STOPPING.register(serveur -> service = null);
    }
}
