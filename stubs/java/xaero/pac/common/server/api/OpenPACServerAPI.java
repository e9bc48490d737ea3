package xaero.pac.common.server.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import standin.serveur.Serveur;
import xaero.pac.common.server.claims.api.IServerClaimsManagerAPI;

/** Stand-in for Open Parties and Claims' server API: the claimed chunks of the {@code opac} section of stand-in.json. */
public final class OpenPACServerAPI {

    private static OpenPACServerAPI instance;

    private final Map<String, UUID> proprietaires = new HashMap<>();

    private OpenPACServerAPI() {
        for (JsonElement e : Serveur.section("opac").getAsJsonArray()) {
            JsonObject claim = e.getAsJsonObject();
            proprietaires.put(cle(claim.get("dimension").getAsString(), claim.get("cx").getAsInt(),
                    claim.get("cz").getAsInt()), Serveur.uuid(claim.get("proprietaire").getAsString()));
        }
    }

    private static String cle(Object dimension, int cx, int cz) {
        return dimension + " " + cx + " " + cz;
    }

    /**
     * Ignores the server argument, unlike Open Parties and Claims, whose API belongs to the given
     * server; here the first call builds one instance that is then shared.
     */
    public static OpenPACServerAPI get(MinecraftServer serveur) {
        if (instance == null) {
            instance = new OpenPACServerAPI();
        }
        return instance;
    }

    public IServerClaimsManagerAPI getServerClaimsManager() {
        return (dimension, cx, cz) -> {
            UUID proprietaire = proprietaires.get(cle(dimension, cx, cz));
            return proprietaire == null ? null : () -> proprietaire;
        };
    }
}
