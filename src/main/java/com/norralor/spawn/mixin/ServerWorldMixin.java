package com.norralor.spawn.mixin;

import com.norralor.spawn.SpawnControl;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Le contrôle de spawn côté monde : on encadre le tick des entités et des spawners spéciaux,
 * et on filtre chaque ajout d'entité via {@code addEntity}, le tout délégué à {@link SpawnControl}.
 */
@Mixin(class_3218.class)
public abstract class ServerWorldMixin {

    /** Avant chaque entité tickée... */
    @Inject(method = "tickEntity", at = @At("HEAD"))
    private void dynastySpawn$debutTick(class_1297 entity, CallbackInfo ci) {
        // Each debut call is paired with finTickEntite at RETURN, so SpawnControl knows which
        // entity is ticking while it adds entities.
        SpawnControl.debutTickEntite(entity);
    }

    /** ... et après son tick. */
    @Inject(method = "tickEntity", at = @At("RETURN"))
    private void dynastySpawn$finTick(class_1297 entity, CallbackInfo ci) {
        SpawnControl.finTickEntite();
    }

    /** Cas du passager tické par son véhicule, sans passer par tickEntity. */
    @Inject(method = "tickPassenger", at = @At("HEAD"))
    private void dynastySpawn$debutTickPassager(class_1297 vehicle, class_1297 passenger, CallbackInfo ci) {
        // The passenger, not the vehicle, is marked as the entity being ticked.
        SpawnControl.debutTickEntite(passenger);
    }

    @Inject(method = "tickPassenger", at = @At("RETURN"))
    private void dynastySpawn$finTickPassager(class_1297 vehicle, class_1297 passenger, CallbackInfo ci) {
        SpawnControl.finTickEntite();
    }

    /**
     * Encadre l'appel aux spawners spéciaux, pour que {@link SpawnControl} sache que les
     * entités ajoutées pendant cette portion du tick en proviennent.
     */
    @Inject(method = "tickSpawners", at = @At("HEAD"))
    private void dynastySpawn$debutSpeciaux(boolean spawnMonsters, boolean spawnAnimals, CallbackInfo ci) {
        // Paired with finSpawnersSpeciaux at RETURN; entities added between the two count as
        // coming from special spawners.
        SpawnControl.debutSpawnersSpeciaux();
    }

    @Inject(method = "tickSpawners", at = @At("RETURN"))
    private void dynastySpawn$finSpeciaux(boolean spawnMonsters, boolean spawnAnimals, CallbackInfo ci) {
        SpawnControl.finSpawnersSpeciaux();
    }

    /** Chaque entité qui entre dans le monde passe ici : on peut la refuser net. */
    @Inject(method = "addEntity", at = @At("HEAD"), cancellable = true)
    private void dynastySpawn$ajout(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Returning false cancels addEntity before the entity joins the world, and the caller sees
        // false.
        if (!SpawnControl.autoriserAjout((class_3218) (Object) this, entity)) {
            cir.setReturnValue(false);
        }
    }
}
