package xaero.pac.common.server.claims.api;

import net.minecraft.class_2960;
import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;

/** Stand-in for Open Parties and Claims' claims manager: the claim on a chunk, or null. */
public interface IServerClaimsManagerAPI {
    IPlayerChunkClaimAPI get(class_2960 dimension, int cx, int cz);
}
