package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's ServerTickEvents: the end of a server tick. */
public final class ServerTickEvents {

    public static final Event<EndTick> END_SERVER_TICK = new Event<>(liste -> serveur ->
            liste.forEach(l -> l.onEndTick(serveur)));

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer serveur);
    }
}
