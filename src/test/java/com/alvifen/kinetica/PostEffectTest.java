/*
 * Checks the post effect chosen after each tick as pulses are cleared one by one: totem, then
 * anchor, then pearl, then "combat_far" while only blastPulse is left, then "health_critical".
 * Once an effect from another namespace is set through GameRendererAccess, a new totem pulse
 * leaves it in place.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvifen.kinetica.mixin.GameRendererAccess;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class PostEffectTest {
	/**
	 * Runs one tick first, so each check sees the choice made after the latest pulse change.
	 */
	private static void expect(String path) {
		TestClient.ticks(1);
		assertEquals(class_2960.method_60655("kinetica", path), TestClient.client.field_1773.method_62906());
	}

	@Test
	void requestedEffectFollowsThePriorityAndAnotherNamespacesEffectIsKept() throws Exception {
		TestClient.start(null);
		TestClient.ticks(1);
		TestClient.player.method_6033(1.5F);
		CombatState.totemPulse = 1.0F;
		CombatState.anchorPulse = 1.0F;
		CombatState.pearlPulse = 1.0F;
		CombatState.blastPulse = 1.0F;
		expect("totem");
		CombatState.totemPulse = 0.0F;
		expect("anchor");
		CombatState.anchorPulse = 0.0F;
		expect("pearl");
		CombatState.pearlPulse = 0.0F;
		expect("combat_far");
		CombatState.blastPulse = 0.0F;
		expect("health_critical");
		class_2960 other = class_2960.method_60655("other", "effect");
		((GameRendererAccess) TestClient.client.field_1773).kinetica$setPostEffect(other);
		CombatState.totemPulse = 1.0F;
		TestClient.ticks(1);
		assertEquals(other, TestClient.client.field_1773.method_62906());
	}
}
