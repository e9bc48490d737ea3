package com.norralor.villes;

import net.fabricmc.api.ModInitializer;

/** Stand-in for the Dynasty Villes mod: its entrypoint keeps the service in a private field. */
public class DynastyVillesMod implements ModInitializer {

    private VilleService service;

    @Override
    public void onInitialize() {
        service = new VilleService();
    }
}
