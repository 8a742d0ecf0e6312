/*
 * Tests the cosmetic crystals of listed players. The list is served with the local player and one
 * other player before the client starts, and both crystals are watched through the renderer's
 * recorded draws. Each test first turns every behaviour toggle off, puts the other player back at
 * x = 6, calms, and plays two seconds, so the crystals settle into their orbits.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_243;
import net.minecraft.class_3417;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlaytesterCrystalTest {
	private static final UUID OTHER = UUID.randomUUID();
	private static class_1657 other;

	@BeforeAll
	static void start() throws Exception {
		// The list is served before start, so it is already in place when the client starts with
		// both ids on it.
		TestClient.serveList(200, "me = " + TestClient.PLAYER_ID + "\nother = " + OTHER);
		TestClient.start(null);
		other = new class_1657(TestClient.world, OTHER, new class_243(6.0, 64.0, 0.0));
		TestClient.world.addEntity(other);
		// Setup waits until the renderer has recorded four draws before any test runs.
		TestClient.await(() -> TestClient.client.method_1561().draws.size() == 4 ? true : null);
	}

	@BeforeEach
	void reset() throws Exception {
		CombatState.playtesterIdleCrystalFighting = false;
		CombatState.playtesterCombatCrystalFighting = false;
		CombatState.playtesterFollowEnderPearl = false;
		CombatState.playtesterCrystalFleeInCombat = false;
		other.method_33574(new class_243(6.0, 64.0, 0.0));
		TestClient.calm();
		TestClient.play(2000L);
	}

	// Where the crystal nearest to the entity was last drawn
	private static class_243 crystalNear(class_243 position) {
		// Only draws whose state type is class_1511 count, and the nearest is found by squared
		// distance.
		return TestClient.client.method_1561().draws.stream().filter(draw -> draw.state().type().equals("class_1511")).map(draw -> draw.position())
				.min(Comparator.comparingDouble(drawn -> drawn.method_1025(position))).orElseThrow();
	}

	/**
	 * Ticks once, then reads the owner's entry in the private PETS map; a non-null battleOpponent
	 * means its crystal is sparring.
	 */
	private static boolean sparring(UUID owner) throws ReflectiveOperationException {
		TestClient.ticks(1);
		Field pets = PlaytesterCrystalCosmetic.class.getDeclaredField("PETS");
		pets.setAccessible(true);
		Object pet = ((Map<?, ?>) pets.get(null)).get(owner);
		Field opponent = pet.getClass().getDeclaredField("battleOpponent");
		opponent.setAccessible(true);
		return opponent.get(pet) != null;
	}

	/**
	 * The length of the difference with the height ignored.
	 */
	private static double horizontalDistance(class_243 first, class_243 second) {
		return first.method_1020(second).method_37267();
	}

	@Test
	void crystalOrbitsItsOwnerIsPushedByExplosionsAndChasesTheLatestPearl() throws Exception {
		class_243 me = TestClient.player.method_73189();
		class_243 before = crystalNear(me);
		assertEquals(0.62, horizontalDistance(before, me), 0.2);
		TestClient.play(300L);
		class_243 after = crystalNear(me);
		assertTrue(after.method_1022(before) > 0.1 && Math.abs(horizontalDistance(after, me) - 0.62) < 0.2);
		class_243 center = after.method_1031(0.5, 0.0, 0.0);
		TestClient.explode(center.field_1352, center.field_1351, center.field_1350, 4.0F);
		TestClient.play(150L);
		assertTrue(crystalNear(me).method_1022(center) > 1.5);
		CombatState.playtesterFollowEnderPearl = true;
		class_1684 pearl = new class_1684(TestClient.world, TestClient.player, new class_243(0.0, 65.0, 9.0));
		TestClient.world.addEntity(pearl);
		TestClient.play(1500L);
		assertTrue(crystalNear(pearl.method_73189()).method_1022(pearl.method_73189()) < 1.0);
		TestClient.world.removeEntity(pearl);
	}

	@Test
	void punchPushesTheCrystalWithinItsCooldown() throws Exception {
		CombatState.playtesterCrystalCritSound = true;
		class_243 target = crystalNear(TestClient.player.method_73189());
		class_243 aim = target.method_1020(TestClient.player.method_5836(0.5F));
		TestClient.player.method_36456((float) Math.toDegrees(Math.atan2(-aim.field_1352, aim.field_1350)));
		TestClient.player.method_36457((float) -Math.toDegrees(Math.asin(aim.field_1351 / aim.method_1033())));
		TestClient.client.attack(null);
		TestClient.client.attack(null);
		assertEquals(1, TestClient.sounds().stream().filter(sound -> sound.id().equals(class_3417.field_15016.comp_3319())).count());
		TestClient.play(150L);
		assertTrue(crystalNear(TestClient.player.method_73189()).method_1022(target) > 0.5);
		TestClient.player.method_36456(0.0F);
		TestClient.player.method_36457(0.0F);
	}

	@Test
	void listedPlayersCrystalsSparWithinTwelveBlocksUnlessOneFleesOrChasesAPearl() throws Exception {
		assertFalse(sparring(OTHER));
		CombatState.playtesterIdleCrystalFighting = true;
		CombatState.playtesterComboCounterEnabled = true;
		TestClient.await(() -> TestClient.client.lastCommandQueue.labels.isEmpty() ? null : true);
		other.method_33574(new class_243(12.5, 64.0, 0.0));
		assertFalse(sparring(OTHER));
		other.method_33574(new class_243(11.5, 64.0, 0.0));
		assertTrue(sparring(OTHER));
		CombatState.playtesterFollowEnderPearl = true;
		class_1684 pearl = new class_1684(TestClient.world, other, new class_243(8.0, 65.0, 9.0));
		TestClient.world.addEntity(pearl);
		assertFalse(sparring(OTHER));
		TestClient.world.removeEntity(pearl);
		assertTrue(sparring(OTHER));
		CombatState.playtesterCombatCrystalFighting = true;
		CombatState.playtesterCrystalFleeInCombat = true;
		CombatState.intensity = 1.0F;
		assertFalse(sparring(OTHER));
		CombatState.playtesterCrystalFleeInCombat = false;
		assertTrue(sparring(OTHER));
	}
}
