package com.norralor.spawn;

import com.norralor.spawn.bridge.HomeBridge;
import com.norralor.spawn.bridge.OpacBridge;
import com.norralor.spawn.bridge.VillesBridge;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_5218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tableau des spawns : contrôle QUELS mobs peuvent apparaître où.
 *
 * Règles en quatre couches : partout / ville / quartier / zone nommée.
 */
public class DynastySpawnMod implements ModInitializer {

    public static final String MOD_ID = "dynasty_spawn";
    public static final Logger LOGGER = LoggerFactory.getLogger("DynastySpawn");

    /**
     * Null before SERVER_STARTED and after SERVER_STOPPING, so every reader must check for null.
     */
    private static SpawnStore store = null;

    public static SpawnStore store() {
        return store;
    }

    private static int ticks = 0;

    @Override
    public void onInitialize() {
        SpawnConfig.load();

        // Les bridges s'initialisent une fois le serveur démarré.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            HomeBridge.init();
            VillesBridge.init();
            OpacBridge.init();
            SpawnStore s = new SpawnStore();
            // The store is published only after load() has finished, so readers never see it
            // half-loaded. Bridges are initialised first.
            s.load(server.method_27050(class_5218.field_24188).normalize());
            store = s;
            ticks = 0;
            // Both caches are emptied at startup so no result computed against an earlier server's
            // data survives a restart.
            Lieux.viderBlocs();
            Lieux.viderChunks();
            LOGGER.info("[Dynasty Spawn] {} règle(s) de spawn, {} zone(s).",
                    s.regles().size(), s.zones().size());
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            if (store != null) store.save();
            store = null;
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // À chaque tick serveur : on réinitialise l'état du contrôle des spawns.
            SpawnControl.reinitialiserPile();
            SpawnControl.tickServeur();
            ticks++;
            // At 20 ticks per second, this empties the block cache once a second.
            if (ticks % 20 == 0) {
                Lieux.viderBlocs(); // cache par bloc vidé chaque seconde
            }
            // Villes are refreshed once two seconds after startup, then every
            // rafraichissementSecondes. For example, 30 seconds means every 600 ticks.
            if (ticks == 40
                    || ticks % (SpawnConfig.get().rafraichissementSecondes * 20) == 0) {
                VillesBridge.rafraichir();
                // les villes ont pu changer : on oublie aussi les chunks résolus
                Lieux.viderChunks();
            }
        });

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, env) -> SpawnCommands.register(dispatcher));

        LOGGER.info("[Dynasty Spawn] Chargé.");
    }
}
