/*
 * Fabric API also has SERVER_STARTING, SERVER_STOPPED and more; here only these two exist.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerLifecycleEvents: started and stopping. */
public final class ServerLifecycleEvents {

    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(liste -> serveur ->
            liste.forEach(l -> l.onServerStarted(serveur)));
    public static final Event<ServerStopping> SERVER_STOPPING = new Event<>(liste -> serveur ->
            liste.forEach(l -> l.onServerStopping(serveur)));

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer serveur);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer serveur);
    }
}
