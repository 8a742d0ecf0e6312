/*
 * Tests anchor-blast detection through the test client. Blocks are placed and removed by feeding
 * block-update packets to the network handler, and blasts are fired with TestClient.explode.
 * Results are read from CombatState.anchorPulse, from counts of drawn vertices and from the wave
 * radius lists. The anchor bookkeeping maps are read by reflection, so a test can inspect them or
 * age them directly.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2680;
import net.minecraft.class_2767;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_634;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AnchorTest {
	private static final class_2680 ANCHOR = class_2246.field_23152.method_9564();
	private static final class_2680 AIR = class_2246.field_10124.method_9564();

	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
	}

	@BeforeEach
	void calm() throws Exception {
		// Half a second of real time plus one tick lets time-based state from the previous test
		// lapse before calm resets the rest.
		Thread.sleep(600L);
		TestClient.ticks(1);
		TestClient.calm();
	}

	/**
	 * Applies a single block update as if the server had sent it, so the handler hooks see the
	 * anchor appear or vanish.
	 */
	private static void block(class_2338 pos, class_2680 state) {
		TestClient.client.networkHandler.method_11136(new class_2626(pos, state));
	}

	@SuppressWarnings("unchecked")
	private static Map<class_2338, Long> anchors(String map) throws ReflectiveOperationException {
		Field field = class_634.class.getDeclaredField("kinetica$" + map);
		field.setAccessible(true);
		return (Map<class_2338, Long>) field.get(null);
	}

	@Test
	void anchorBlastGivesThePulseAndRingWaveAndTheSameBlastAgainIsDropped() {
		block(new class_2338(3, 64, 0), ANCHOR);
		TestClient.explode(3.5, 64.5, 0.5, 5.0F);
		assertTrue(CombatState.anchorPulse > 0.9F);
		TestClient.client.networkHandler.method_11146(new class_2767(class_3417.field_23117, class_3419.field_15245, 3.5, 64.5, 0.5, 1.0F, 1.0F));
		TestClient.frame();
		assertEquals(64 * 4, TestClient.worldVertices(255, 142, 54));
	}

	@Test
	void removedAnchorMatchesABlastWithinTwoBlocksUntilFiveSecondsOld() throws Exception {
		class_2338 pos = new class_2338(-6, 64, 0);
		block(pos, ANCHOR);
		block(pos, AIR);
		TestClient.explode(-3.0, 64.5, 0.5, 5.0F);
		assertEquals(0.0F, CombatState.anchorPulse);
		anchors("removedAnchors").replaceAll((key, stamp) -> stamp - 6_000_000_000L);
		TestClient.explode(-5.0, 64.5, 0.5, 5.0F);
		assertEquals(0.0F, CombatState.anchorPulse);
		block(pos, ANCHOR);
		block(pos, AIR);
		TestClient.explode(-5.0, 64.5, 0.5, 5.0F);
		assertTrue(CombatState.anchorPulse > 0.9F);
	}

	@Test
	void sectionUpdatesKeepTheNewestSixtyFourAnchors() throws Exception {
		Map<class_2338, class_2680> section = new HashMap<>();
		for (int x = 0; x < 64; x++) {
			section.put(new class_2338(x, 100, 0), ANCHOR);
		}
		TestClient.client.networkHandler.method_11100(new class_2637(section));
		class_2338 newest = new class_2338(1, 64, -1);
		TestClient.client.networkHandler.method_11100(new class_2637(Map.of(newest, ANCHOR)));
		assertEquals(64, anchors("knownAnchors").size());
		TestClient.client.networkHandler.method_11100(new class_2637(Map.of(newest, AIR)));
		TestClient.explode(1.5, 64.5, -0.5, 5.0F);
		assertTrue(CombatState.anchorPulse > 0.9F);
	}

	@Test
	void anchorWaveRadiusIsClampedAndAtMostSixAreKept() throws Exception {
		class_243 center = new class_243(0.0, 64.0, 0.0);
		KineticaClient.anchorExplosion(center, 5.0F);
		KineticaClient.anchorExplosion(center, 10.0F);
		CombatState.settingsAnchorWaveSize = 0.1F;
		KineticaClient.anchorExplosion(center, 0.0F);
		CombatState.settingsAnchorWaveSize = 1.0F;
		assertEquals(List.of(28.0F, 36.0F, 2.0F), TestClient.waveRadii("ANCHOR_WAVES"));
		for (int wave = 0; wave < 8; wave++) {
			KineticaClient.anchorExplosion(center, 1.0F);
		}
		assertEquals(6, TestClient.waveRadii("ANCHOR_WAVES").size());
	}
}
