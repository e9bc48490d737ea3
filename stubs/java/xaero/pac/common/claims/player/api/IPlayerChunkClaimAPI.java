package xaero.pac.common.claims.player.api;

import java.util.UUID;

/** Stand-in for Open Parties and Claims' chunk claim: its owner. */
public interface IPlayerChunkClaimAPI {
    UUID getPlayerId();
}
