/*
 * After the death screen's background draw returns, fills the whole screen with black whose
 * opacity follows KineticaClient.deathBlackout(). Nothing is drawn when that value is zero or
 * below.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.KineticaClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_418;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_418.class)
public abstract class DeathScreenMixin {
	@Inject(method = "method_25420", at = @At("RETURN"))
	private void kinetica$renderDeathBlackout(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo callbackInfo) {
		float blackout = KineticaClient.deathBlackout();
		if (blackout <= 0.0f) return;

		// Alpha fills the top byte of an ARGB colour with zero RGB, so the fill is black. For
		// example, blackout 0.5 rounds to 128, giving 0x80000000.
		int alpha = Math.clamp(Math.round(blackout * 255.0f), 0, 255);
		graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), alpha << 24);
	}
}
