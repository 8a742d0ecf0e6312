package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_4184;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class CameraMixin {
	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	@Shadow
	public abstract float method_19330();

	@Shadow
	public abstract float method_19329();

	@Shadow
	public abstract Quaternionf method_23767();

	/**
	 * Runs after the host has set this frame's rotation. The kicks and shakes are radians while the
	 * rotation takes degrees; the roll turns the finished rotation about the view axis.
	 */
	@Inject(method = "method_19321", at = @At("TAIL"))
	private void kinetica$applyCombatCamera(class_1297 focusedEntity, float tickDelta, CallbackInfo callbackInfo) {
		method_19325(method_19330() + (float) Math.toDegrees(CombatState.cameraYawKick() + CombatState.shakeYaw()),
				method_19329() + (float) Math.toDegrees(CombatState.cameraPitchKick() + CombatState.shakePitch()));
		method_23767().rotateZ(CombatState.cameraRoll());
	}
}
