package com.norralor.spawn.mixin;

import com.norralor.spawn.SpawnControl;

import net.minecraft.class_1308;
import net.minecraft.class_1948;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Le taux des <b>spawns naturels</b>.
 *
 * <p>Le garde se place en tête du test de validité d'un spawn naturel, qu'il peut refuser ;
 * à la sortie, les spawns validés sont comptés.</p>
 */
@Mixin(class_1948.class)
public abstract class SpawnHelperMixin {

    @Inject(method = "isValidSpawn", at = @At("HEAD"), cancellable = true)
    private static void dynastySpawn$taux(class_3218 world, class_1308 entity, double squaredDistance,
                                          CallbackInfoReturnable<Boolean> cir) {
        // A refusal ends the vanilla test at once, so the RETURN hook below is never reached and
        // the spawn is not counted.
        if (!SpawnControl.autoriserSpawnNaturel(world, entity)) {
            cir.setReturnValue(false);
        }
    }

    /** À la sortie, on crédite les spawns validés. */
    @Inject(method = "isValidSpawn", at = @At("RETURN"))
    private static void dynastySpawn$copies(class_3218 world, class_1308 entity, double squaredDistance,
                                            CallbackInfoReturnable<Boolean> cir) {
        // Only spawns that passed both this guard and the vanilla test are credited; equals also
        // handles a null boxed value.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            SpawnControl.apresSpawnNaturel(world, entity);
        }
    }
}
