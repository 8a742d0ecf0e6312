/*
 * Checks how CombatState caps its pulses and kicks and how they then fall off over real elapsed
 * time.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CombatStateTest {
	@Test
	void pulsesCapThenReleaseByElapsedTimeWhileKicksDecayToZero() throws Exception {
		TestClient.start(null);
		TestClient.calm();
		// Five large hits and blasts overshoot every cap, so the asserts read the caps themselves:
		// 1 for the pulses and intensity, -0.045 for roll and 0.035 for both kicks.
		for (int hit = 0; hit < 5; hit++) {
			CombatState.hitTaken(8.0F, -1.0F);
			CombatState.blast(0.0F, 12.0F, 1.0F);
		}
		assertEquals(1.0F, CombatState.takenPulse);
		assertEquals(1.0F, CombatState.blastPulse);
		assertEquals(1.0F, CombatState.intensity);
		assertEquals(-0.045F, CombatState.roll, 1.0E-6F);
		assertEquals(0.035F, CombatState.cameraKick, 1.0E-6F);
		assertEquals(0.035F, CombatState.cameraYawKick, 1.0E-6F);
		Thread.sleep(150L);
		TestClient.ticks(1);
		// A stalled tick counts as 0.1 s
		assertEquals((float) Math.exp(-0.68), CombatState.blastPulse, 1.0E-3F);
		assertEquals(0.035F - 0.009F, CombatState.cameraKick, 1.0E-4F);
		// Five more capped ticks add 0.5 s. The kick would reach 0.035 - 0.054 and is held at
		// zero, while the pulse reaches exp(-6.8 * 0.6), about 0.017, which is still above zero.
		for (int tick = 0; tick < 5; tick++) {
			Thread.sleep(110L);
			TestClient.ticks(1);
		}
		assertEquals(0.0F, CombatState.cameraKick);
		assertEquals(0.0F, CombatState.roll);
		assertTrue(CombatState.blastPulse > 0.0F && CombatState.blastPulse < 0.02F);
	}
}
