/*
 * Tests the HUD, field of view and audio. It covers the panic toggle, the field of view offset and
 * its scaling by frame rate, ducking of sound categories, hiding of HUD parts in combat, and the
 * overlay fills. Before each test it ticks, calms and sets 60 fps, which is above the rate where
 * scaling starts.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_1144;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HudTest {
	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
	}

	@BeforeEach
	void calm() throws Exception {
		TestClient.ticks(1);
		TestClient.calm();
		TestClient.client.fps = 60;
	}

	/**
	 * Returns the last recorded sound, so the asserts see volume and pitch after the mod has
	 * changed them.
	 */
	private static class_1144.Played play(class_3419 category) {
		TestClient.world.method_8486(0.0, 64.0, 0.0, class_3417.field_15016, category, 1.0F, 1.0F, false);
		return TestClient.sounds().getLast();
	}

	/**
	 * Renders a frame and subtracts 70, the base field of view the test client gives, leaving only
	 * the mod's offset.
	 */
	private static float fovOffset() {
		TestClient.frame();
		return TestClient.client.lastFov - 70.0F;
	}

	@Test
	void panicKeyTurnsFovHudAndSoundEffectsOffUntilPressedAgain() {
		TestClient.client.pressKey(GLFW.GLFW_KEY_P);
		TestClient.ticks(1);
		assertTrue(CombatState.panic);
		CombatState.zoomPulse = 1.0F;
		CombatState.blastPulse = 1.0F;
		CombatState.audioPulse = 1.0F;
		assertEquals(0.0F, fovOffset());
		assertEquals(0, TestClient.client.lastHud.fills.size());
		assertEquals(1.0F, play(class_3419.field_15256).volume());
		TestClient.client.pressKey(GLFW.GLFW_KEY_P);
		TestClient.ticks(1);
		assertFalse(CombatState.panic);
		assertTrue(fovOffset() < 0.0F);
	}

	@Test
	void fovIsTheHostsPlusTheModsOffsetScaledDownBelowFiftyFps() {
		CombatState.zoomPulse = 1.0F;
		float full = fovOffset();
		assertEquals(CombatState.fovOffset(), full, 1.0E-4F);
		assertEquals(-5.0F, full, 0.01F);
		TestClient.client.fps = 25;
		assertEquals(full * 0.5F, fovOffset(), 1.0E-4F);
		TestClient.client.fps = 10;
		assertEquals(full * 0.35F, fovOffset(), 1.0E-4F);
		CombatState.autoScale = false;
		assertEquals(full, fovOffset(), 1.0E-4F);
		CombatState.autoScale = true;
	}

	@Test
	void combatDucksAmbientAndWeatherScalesMusicAndLowersPitch() {
		CombatState.audioPulse = 1.0F;
		CombatState.intensity = 1.0F;
		CombatState.blastPulse = 1.0F;
		for (class_3419 ducked : List.of(class_3419.field_15256, class_3419.field_15252)) {
			class_1144.Played played = play(ducked);
			assertEquals(0.42F, played.volume(), 1.0E-4F);
			assertEquals(0.88F, played.pitch(), 1.0E-4F);
		}
		assertEquals(0.32F, play(class_3419.field_15253).volume(), 1.0E-4F);
		assertEquals(1.0F, play(class_3419.field_15248).volume());
	}

	@Test
	void hudPartsAreSkippedInCombatWhenTheirTogglesAreOn() {
		CombatState.hideScoreboardInCombat = true;
		CombatState.hideChatInCombat = true;
		CombatState.hideTitlesInCombat = true;
		CombatState.intensity = 0.4F;
		assertEquals(List.of("Held item name"), TestClient.frame().texts);
		CombatState.intensity = 0.6F;
		assertEquals(List.of(), TestClient.frame().texts);
		CombatState.hideScoreboardInCombat = false;
		CombatState.hideChatInCombat = false;
		CombatState.hideTitlesInCombat = false;
		assertEquals(List.of("Scoreboard", "Chat", "Title", "Subtitle"), TestClient.frame().texts);
	}

	@Test
	void overlayDrawsDangerEdgesFlashAndMeterAndInPanicOnlyTheBlackout() throws Exception {
		CombatState.blastPulse = 1.0F;
		CombatState.showMeter = true;
		TestClient.frame();
		assertEquals(4, TestClient.hudFills(0xD83228));
		assertEquals(1, TestClient.hudFills(0xFFFFFF));
		assertEquals(1, TestClient.hudFills(0xF2A65A));
		Field deathStartedAt = CombatState.class.getDeclaredField("deathStartedAt");
		deathStartedAt.setAccessible(true);
		deathStartedAt.setLong(null, System.nanoTime());
		CombatState.panic = true;
		assertEquals(List.of(new class_332.Fill(0, 0, 854, 480, 0xFF000000)), TestClient.frame().fills);
		CombatState.panic = false;
		CombatState.showMeter = false;
		deathStartedAt.setLong(null, 0L);
	}
}
