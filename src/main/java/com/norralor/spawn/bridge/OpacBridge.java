package com.norralor.spawn.bridge;

import com.norralor.spawn.DynastySpawnMod;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * Pont <b>défensif</b> vers Open Parties and Claims.
 *
 * <p>OPaC est optionnel. Quand il est absent, toutes les méthodes rendent « pas de
 * propriétaire » : le territoire des villes retombe alors sur les quartiers de Dynasty Home
 * puis sur le rayon autour du centre.</p>
 *
 * <p>Aucun import de classe d'OPaC : la lecture passe par la réflexion sur les
 * api exportées. Si une version d'OPaC change son interface, le mod se rabat proprement au lieu de
 * planter.</p>
 */
public final class OpacBridge {

    /** Propriétaire sentinelle : un claim qui n'appartient à aucun joueur. */
    public static final UUID SERVEUR = new UUID(0L, 0L);

    /**
     * True only once all four methods below have resolved; proprietaire relies on none of them
     * being null while this is set.
     */
    private static boolean present;

    private static Method apiGet;
    private static Method getClaimsManager;
    private static Method claimsGet;

    private static Method claimGetPlayerId;

    private OpacBridge() {}

    public static void init() {
        // A missing class or changed signature throws here and leaves present false, so the city
        // territory falls back to the quartiers.
        try {
            Class<?> api = Class.forName("xaero.pac.common.server.api.OpenPACServerAPI");
            apiGet = api.getMethod("get", MinecraftServer.class);
            getClaimsManager = api.getMethod("getServerClaimsManager");

            Class<?> claims = Class.forName("xaero.pac.common.server.claims.api.IServerClaimsManagerAPI");
            claimsGet = claims.getMethod("get", class_2960.class, int.class, int.class);

            Class<?> claim = Class.forName("xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI");
            claimGetPlayerId = claim.getMethod("getPlayerId");

            // Set last, so a partial lookup never marks OPaC as present.
            present = true;
            DynastySpawnMod.LOGGER.info("[Dynasty Spawn] Open Parties and Claims détecté : les claims des habitants forment le territoire des villes.");
        } catch (Throwable t) {
            present = false;
            DynastySpawnMod.LOGGER.info("[Dynasty Spawn] Open Parties and Claims absent : le territoire des villes = leurs quartiers Dynasty Home (+ rayon autour du centre si configuré).");
        }
    }

    /** OPaC est-il chargé et lisible ? */
    public static boolean present() {
        return present;
    }

    /**
     * Propriétaire du claim posé sur un chunk, par coordonnées de chunk, ou null si personne.
     * Renvoie null aussi quand OPaC est absent : à l'appelant de basculer sur son autre repli.
     */
    public static UUID proprietaire(MinecraftServer server, class_2960 dim, int cx, int cz) {
        if (!present || server == null) {
            return null;
        }
        try {
            // Static method, hence the null receiver; the API object is fetched again on every
            // call.
            Object api = apiGet.invoke(null, server);
            Object manager = getClaimsManager.invoke(api);
            // Chunk coordinates, not block coordinates: block x 37 is chunk 2 (37 >> 4).
            Object claim = claimsGet.invoke(manager, dim, cx, cz);
            if (claim == null) {
                return null;
            }
            return (UUID) claimGetPlayerId.invoke(claim);
        } catch (Throwable t) {
            // Any reflective failure, including an exception thrown inside OPaC or a failed cast,
            // reads as "no owner", just like an unclaimed chunk.
            return null;
        }
    }
}
