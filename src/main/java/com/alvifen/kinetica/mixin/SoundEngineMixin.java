/*
 * Rescales the volume and pitch that the sound engine computes, driven by CombatState. Two
 * categories are ducked by the audio pulse, music rises with intensity and dips with the blast
 * pulse, and the death duck fades every category. Panic mode or an audio setting of zero leaves
 * the engine's values untouched.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public abstract class SoundEngineMixin {
	@Inject(method = "method_43222(FLnet/minecraft/class_3419;)F", at = @At("RETURN"), cancellable = true)
	private void kinetica$mixCombatVolume(float volume, class_3419 source, CallbackInfoReturnable<Float> callbackInfo) {
		if (CombatState.panic || CombatState.settingsAudio <= 0.0f) return;

		float pulse = CombatState.audioPulse * CombatState.settingsAudio;
		float scale = 1.0f;
		if (source == class_3419.field_15256 || source == class_3419.field_15252) {
			// With audioPulse, audio and ambient duck all at 1, the scale is 1 - 0.58 = 0.42.
			scale = 1.0f - pulse * CombatState.settingsAmbientDuck * 0.58f;
		}
		if (source == class_3419.field_15253 && CombatState.settingsMusic > 0.0f) {
			// The 0.04 floor keeps music from reaching zero. For example, intensity 1, blastPulse
			// 1 and music 1 give 1 + 0.24 - 0.92 = 0.32.
			scale = Math.max(0.04f, 1.0f + CombatState.intensity * 0.24f * CombatState.settingsMusic - CombatState.blastPulse * 0.92f * CombatState.settingsMusic);
		}
		// Applied to every category after the category-specific scale, so a death duck of 1
		// silences all sounds.
		scale *= 1.0f - CombatState.deathAudioDuck();

		callbackInfo.setReturnValue(callbackInfo.getReturnValue() * scale);
	}

	@Inject(method = "method_4849", at = @At("RETURN"), cancellable = true)
	private void kinetica$duckCombatPitch(class_1113 sound, CallbackInfoReturnable<Float> callbackInfo) {
		if (CombatState.panic || CombatState.settingsAudio <= 0.0f) return;

		if (sound.method_4774() == class_3419.field_15256 || sound.method_4774() == class_3419.field_15252) {
			// Pitch of those two categories drops by at most 12%, reached when pulse and both
			// settings are 1.
			callbackInfo.setReturnValue(callbackInfo.getReturnValue() * (1.0f - CombatState.audioPulse * CombatState.settingsAudio * CombatState.settingsAmbientDuck * 0.12f));
		}
		if (CombatState.deathBlackout() > 0.0f) {
			// Death blackout lowers the pitch of every sound, by up to 14% at blackout 1. This
			// factor multiplies with the ambient one when both apply.
			callbackInfo.setReturnValue(callbackInfo.getReturnValue() * (1.0f - CombatState.deathBlackout() * 0.14f));
		}
	}
}
