package com.norralor.spawn.mixin;

import com.norralor.spawn.SpawnControl;

import net.minecraft.class_1928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protection contre le <b>griefing</b> des monstres : pendant le tick d'un monstre sur un lieu
 * protégé, la règle {@code mobGriefing} se lit fausse.
 */
@Mixin(class_1928.class)
public abstract class GameRulesMixin {

    @Inject(method = "getBoolean", at = @At("HEAD"), cancellable = true)
    private void dynastySpawn$griefing(class_1928.class_4313<?> regle, CallbackInfoReturnable<Boolean> cir) {
        // Only the mob-griefing rule is touched; griefingInterdit() looks at the entity being ticked.
        if (regle == class_1928.field_19388 && SpawnControl.griefingInterdit()) {
            cir.setReturnValue(false);
        }
    }
}
