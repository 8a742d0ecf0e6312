/*
 * After the loading screen finishes rendering, covers it with black whose opacity follows
 * KineticaClient.deathBlackout(). A level load during death therefore stays dark instead of
 * breaking the fade.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.KineticaClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_3928;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_3928.class)
public abstract class LoadingScreenMixin {
	@Inject(method = "method_25394", at = @At("TAIL"))
	private void kinetica$hideLevelLoadingDuringDeath(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
		float blackout = KineticaClient.deathBlackout();
		if (blackout <= 0.0f) return;

		// This is the same clamp as the death screen overlay, written with max and min. For
		// example, blackout 1.2 would round to 306 and clamp to 255.
		int alpha = Math.max(0, Math.min(255, Math.round(blackout * 255.0f)));
		graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), alpha << 24);
	}
}
