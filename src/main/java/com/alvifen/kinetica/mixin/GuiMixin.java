/*
 * Cancels individual HUD draws at HEAD while combat is active. The scoreboard, chat and titles
 * each have their own hide flag, and the titles flag also covers the subtitle hook. The item-name
 * hook instead follows the auto-minimal-HUD mode, keyed to intensity above 0.55 and a non-zero HUD
 * setting, and panic mode always disables that hook.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiMixin {
	/**
	 * Cancelling at HEAD skips the whole draw for that frame.
	 */
	@Inject(method = "method_55803", at = @At("HEAD"), cancellable = true)
	private void kinetica$hideScoreboardDuringCombat(class_332 graphics, class_9779 deltaTracker, CallbackInfo callbackInfo) {
		// Both conditions are read on every frame, so the scoreboard returns on the first frame
		// after combat ends or the flag is cleared.
		if (CombatState.isCombatActive() && CombatState.hideScoreboardInCombat) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "method_55802", at = @At("HEAD"), cancellable = true)
	private void kinetica$hideChatDuringCombat(class_332 graphics, class_9779 deltaTracker, CallbackInfo callbackInfo) {
		if (CombatState.isCombatActive() && CombatState.hideChatInCombat) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "method_55801", at = @At("HEAD"), cancellable = true)
	private void kinetica$hideTitlesDuringCombat(class_332 graphics, class_9779 deltaTracker, CallbackInfo callbackInfo) {
		if (CombatState.isCombatActive() && CombatState.hideTitlesInCombat) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "method_70839", at = @At("HEAD"), cancellable = true)
	private void kinetica$hideSubtitleDuringCombat(class_332 graphics, boolean animate, CallbackInfo callbackInfo) {
		if (CombatState.isCombatActive() && CombatState.hideTitlesInCombat) {
			callbackInfo.cancel();
		}
	}

	@Inject(method = "method_1749", at = @At("HEAD"), cancellable = true)
	private void kinetica$hideItemNameDuringCombat(class_332 graphics, CallbackInfo callbackInfo) {
		// This hook does not consult isCombatActive(); intensity alone decides, so the name can
		// hide outside combat whenever intensity exceeds 0.55.
		if (!CombatState.panic && CombatState.autoMinimalHud && CombatState.settingsHud > 0.0f && CombatState.intensity > 0.55f) {
			callbackInfo.cancel();
		}
	}
}
