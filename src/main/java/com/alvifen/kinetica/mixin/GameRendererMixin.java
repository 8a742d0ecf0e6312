/*
 * Adds CombatState.fovOffset() to the float returned by the renderer's method_3196 each time it
 * returns, so every caller gets the shifted value. A zero offset leaves it unchanged.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {
	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void kinetica$applyCombatFov(CallbackInfoReturnable<Float> callbackInfo) {
		callbackInfo.setReturnValue(callbackInfo.getReturnValue() + CombatState.fovOffset());
	}
}
