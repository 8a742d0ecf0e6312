/*
 * Checks that the mod's assets resolve. For each post effect the test sets the pulses and health
 * it selects, runs one tick, and expects the game renderer to report that effect's id in the
 * "kinetica" namespace and to call it active. A second test expects the enhanced crystal explosion
 * sound to be marked known.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvifen.kinetica.mixin.GameRendererAccess;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_2960;
import net.minecraft.class_3417;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AssetsTest {
	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
		TestClient.ticks(1);
	}

	/**
	 * Sets all five pulses and the player's health together, so each case starts from zeros except
	 * the value under test; health 20 keeps the health effects out.
	 */
	private static void pulses(float totem, float anchor, float pearl, float blast, float proximity, float health) {
		CombatState.totemPulse = totem;
		CombatState.anchorPulse = anchor;
		CombatState.pearlPulse = pearl;
		CombatState.blastPulse = blast;
		CombatState.blastProximity = proximity;
		TestClient.player.method_6033(health);
	}

	@Test
	void everyPostEffectTheModAsksForBecomesActive() {
		// The cases run in insertion order with no reset between them, which is safe only because
		// every case overwrites all six values. The anchor and pearl cases use 0.9, 0.5 and 0.2,
		// combat varies both pulse and proximity, and health steps down through 5.5, 3.5 and 1.5.
		Map<String, Runnable> cases = new LinkedHashMap<>();
		cases.put("totem", () -> pulses(1, 0, 0, 0, 0, 20));
		cases.put("anchor", () -> pulses(0, 0.9F, 0, 0, 0, 20));
		cases.put("anchor_soft", () -> pulses(0, 0.5F, 0, 0, 0, 20));
		cases.put("anchor_faint", () -> pulses(0, 0.2F, 0, 0, 0, 20));
		cases.put("pearl", () -> pulses(0, 0, 0.9F, 0, 0, 20));
		cases.put("pearl_soft", () -> pulses(0, 0, 0.5F, 0, 0, 20));
		cases.put("pearl_faint", () -> pulses(0, 0, 0.2F, 0, 0, 20));
		cases.put("combat", () -> pulses(0, 0, 0, 0.9F, 0.5F, 20));
		cases.put("combat_close", () -> pulses(0, 0, 0, 0.9F, 0.8F, 20));
		cases.put("combat_far", () -> pulses(0, 0, 0, 0.9F, 0.1F, 20));
		cases.put("combat_soft", () -> pulses(0, 0, 0, 0.3F, 0.5F, 20));
		cases.put("combat_faint", () -> pulses(0, 0, 0, 0.1F, 0.5F, 20));
		cases.put("health", () -> pulses(0, 0, 0, 0, 0, 5.5F));
		cases.put("health_low", () -> pulses(0, 0, 0, 0, 0, 3.5F));
		cases.put("health_critical", () -> pulses(0, 0, 0, 0, 0, 1.5F));
		cases.forEach((name, setup) -> {
			setup.run();
			TestClient.ticks(1);
			assertEquals(class_2960.method_60655("kinetica", name), TestClient.client.field_1773.method_62906());
			assertTrue(((GameRendererAccess) TestClient.client.field_1773).kinetica$isPostEffectActive(), name);
		});
	}

	@Test
	void enhancedExplosionSoundIsKnown() {
		// The crystal is added and ticked first, so the later explosion packet lands on a crystal
		// the mod already tracks.
		CombatState.enhancedExplosionSounds = true;
		TestClient.world.addEntity(new class_1511(TestClient.world, 4.0, 64.0, 0.0));
		TestClient.ticks(1);
		TestClient.client.networkHandler.method_11124(new class_2664(new class_243(4.0, 64.0, 0.0), 6.0F, class_3417.field_15152));
		assertTrue(TestClient.sounds().stream().anyMatch(sound -> sound.id().equals(KineticaSounds.ENHANCED_EXPLOSION.comp_3319()) && sound.known()));
	}
}
