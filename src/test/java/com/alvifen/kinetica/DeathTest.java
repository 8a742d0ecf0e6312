/*
 * Tests the death effects. These are black fills over the HUD and screens, echo sounds, ducking of
 * later sounds, and the timing of the blackout. The blackout's start time is set by reflection, so
 * its fade can be sampled at fixed ages without waiting.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.minecraft.class_1144;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3928;
import net.minecraft.class_418;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeathTest {
	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
		TestClient.ticks(1);
	}

	/**
	 * Renders one frame and counts only fully opaque black fills.
	 */
	private static long blackFills() {
		return TestClient.frame().fills.stream().filter(fill -> fill.color() == 0xFF000000).count();
	}

	/**
	 * Moves the private nanosecond start stamp back by the given age, counting from now.
	 */
	private static void diedSecondsAgo(double seconds) throws ReflectiveOperationException {
		Field started = CombatState.class.getDeclaredField("deathStartedAt");
		started.setAccessible(true);
		started.setLong(null, System.nanoTime() - (long) (seconds * 1.0E9));
	}

	@Test
	void deathBlacksOutHudAndScreensPlaysTheEchoAndDucksSound() throws Exception {
		TestClient.player.method_6033(0.0F);
		TestClient.client.networkHandler.method_11148(new class_2663(TestClient.player, (byte) 3));
		assertEquals(1, blackFills());
		TestClient.client.method_1507(new class_418(class_2561.method_43470("You died!")));
		assertEquals(1, blackFills());
		TestClient.client.method_1507(new class_3928());
		assertEquals(2, blackFills());
		Thread.sleep(700L);
		TestClient.ticks(1);
		var echoes = TestClient.sounds().stream().filter(sound -> sound.id().equals(class_3417.field_15115.comp_3319())).toList();
		assertEquals(4, echoes.size());
		assertEquals(0.13F * (1.0F - 0.62F), echoes.get(0).volume(), 1.0E-3F);
		TestClient.world.method_8486(0.0, 64.0, 0.0, class_3417.field_15016, class_3419.field_15248, 1.0F, 1.0F, false);
		class_1144.Played played = TestClient.sounds().getLast();
		assertEquals(0.38F, played.volume(), 1.0E-3F);
		assertEquals(0.86F, played.pitch(), 1.0E-3F);
		TestClient.client.method_1507(null);
	}

	@Test
	void blackoutHoldsOneSecondThenFadesOutByThreeAndHealthAtZeroStartsIt() throws Exception {
		diedSecondsAgo(0.5);
		assertEquals(1.0F, CombatState.deathBlackout());
		diedSecondsAgo(2.0);
		assertEquals(0.5F, CombatState.deathBlackout(), 0.01F);
		diedSecondsAgo(3.5);
		assertEquals(0.0F, CombatState.deathBlackout());
		TestClient.player.method_6033(20.0F);
		TestClient.ticks(1);
		TestClient.player.method_6033(0.0F);
		TestClient.ticks(1);
		assertEquals(1.0F, CombatState.deathBlackout());
		assertTrue(blackFills() > 0);
	}
}
