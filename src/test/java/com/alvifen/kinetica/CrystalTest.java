/*
 * Tests crystal tracking. It covers blasts at tracked crystals, the threat, rings and indicators
 * from nearby crystals, the placement pulse, and the explosion wave list. Before each test it
 * removes every crystal, ticks, sleeps 600 ms, ticks again and calms, so crystals and time-based
 * state do not carry over.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CrystalTest {
	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
	}

	@BeforeEach
	void clear() throws Exception {
		for (class_1297 entity : TestClient.world.method_18112()) {
			if (entity instanceof class_1511) TestClient.world.removeEntity(entity);
		}
		TestClient.ticks(1);
		Thread.sleep(600L);
		TestClient.ticks(1);
		TestClient.calm();
		CombatState.enhancedExplosionSounds = false;
	}

	/**
	 * Ticks once after adding, so the mod has seen the crystal before the test acts on it.
	 */
	private static class_1511 crystal(double x) {
		class_1511 crystal = new class_1511(TestClient.world, x, 64.0, 0.0);
		TestClient.world.addEntity(crystal);
		TestClient.ticks(1);
		return crystal;
	}

	/**
	 * Matches played sounds by pitch alone; 0.58 and 1.8 are the two accent pitches the tests look
	 * for.
	 */
	private static boolean played(float pitch) {
		return TestClient.sounds().stream().anyMatch(sound -> sound.pitch() == pitch);
	}

	@Test
	void explosionAtATrackedCrystalGivesThePulseShockwaveAndAccentsButNotFarFromOne() throws Exception {
		crystal(4.0);
		TestClient.explode(20.0, 64.0, 0.0, 6.0F);
		assertEquals(0.0F, CombatState.blastPulse);
		assertTrue(!played(0.58F));
		TestClient.explode(4.0, 64.0, 0.0, 6.0F);
		assertTrue(CombatState.blastPulse > 0.5F);
		assertTrue(played(0.58F) && played(1.8F));
		TestClient.frame();
		assertTrue(TestClient.worldVertices(255, 236, 210) > 0);
		Thread.sleep(100L);
		CombatState.enhancedExplosionSounds = true;
		TestClient.explode(4.0, 64.0, 0.0, 6.0F);
		assertEquals(KineticaSounds.ENHANCED_EXPLOSION.comp_3319(), TestClient.sounds().getLast().id());
	}

	@Test
	void nearbyCrystalsRaiseThreatDrawRingsAndIndicatorsAndLingerAsGhosts() throws Exception {
		class_1511 crystal = crystal(5.0);
		assertEquals(1.0F - 5.0F / 14.0F, CombatState.crystalThreat, 1.0E-4F);
		TestClient.frame();
		assertTrue(TestClient.worldVertices(255, 166, 76) > 0);
		assertEquals(2, TestClient.hudFills(0xFFB347));
		TestClient.world.removeEntity(crystal);
		TestClient.ticks(1);
		TestClient.frame();
		assertTrue(TestClient.worldVertices(255, 166, 76) > 0);
		Thread.sleep(600L);
		TestClient.ticks(1);
		TestClient.frame();
		assertEquals(0, TestClient.worldVertices(255, 166, 76));
	}

	@Test
	void placementCountsOncePerCrystalAndOnlyWithinTwentyBlocks() {
		class_1511 far = crystal(25.0);
		assertEquals(0.0F, CombatState.crystalPulse);
		far.method_33574(new class_243(10.0, 64.0, 0.0));
		TestClient.ticks(1);
		assertEquals(0.0F, CombatState.crystalPulse);
		crystal(-10.0);
		float placed = CombatState.crystalPulse;
		assertEquals(0.15F, placed, 0.01F);
		TestClient.ticks(1);
		assertTrue(CombatState.crystalPulse <= placed);
	}

	@Test
	void explosionWaveRadiusIsClampedAndAtMostEightAreKept() throws Exception {
		class_243 center = new class_243(0.0, 64.0, 0.0);
		KineticaClient.crystalExplosion(center, 0.0F);
		KineticaClient.crystalExplosion(center, 2.0F);
		KineticaClient.crystalExplosion(center, 10.0F);
		assertEquals(List.of(4.0F, 8.3F, 12.0F), TestClient.waveRadii("EXPLOSION_WAVES"));
		for (int wave = 0; wave < 10; wave++) {
			KineticaClient.crystalExplosion(center, 1.0F);
		}
		assertEquals(8, TestClient.waveRadii("EXPLOSION_WAVES").size());
	}
}
