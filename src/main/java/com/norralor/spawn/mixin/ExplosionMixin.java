package com.norralor.spawn.mixin;

import com.norralor.spawn.SpawnControl;

import net.minecraft.class_1927;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Protection contre les <b>explosions</b> : on intercepte juste avant que l'explosion
 * n'affecte le monde.
 */
@Mixin(class_1927.class)
public abstract class ExplosionMixin {

    /**
     * Début de {@code affectWorld} : l'explosion est filtrée avant de toucher aux blocs.
     */
    @Inject(method = "affectWorld", at = @At("HEAD"))
    private void dynastySpawn$proteger(boolean particles, CallbackInfo ci) {
        // The mixin is not declared as a class_1927 subtype, so the cast goes through Object. Any
        // throw is swallowed so the protection can never stop an explosion.
        class_1927 self = (class_1927) (Object) this;
        try {
            SpawnControl.filtrerExplosion(self.method_46406(), self.method_8347(), self.method_8346());
        } catch (Throwable ignored) {
            // protection indisponible : l'explosion suit son cours normal.
        }
    }
}
