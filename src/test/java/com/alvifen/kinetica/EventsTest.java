/*
 * Tests how game events reach CombatState. These are teleport sounds, totem status packets,
 * including one sent from another thread, incoming damage with its direction arc and low-health
 * heartbeat, and hits the player deals. Before each test it waits 200 ms, restores full health,
 * ticks and calms, so pulses and time windows do not carry over.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2663;
import net.minecraft.class_2767;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_8143;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventsTest {
	@BeforeAll
	static void start() throws Exception {
		TestClient.start(null);
		TestClient.ticks(1);
	}

	@BeforeEach
	void calm() throws Exception {
		Thread.sleep(200L);
		TestClient.player.method_6033(20.0F);
		TestClient.ticks(1);
		TestClient.calm();
	}

	/**
	 * Sends a teleport sound packet at the given x on the player's height and z line.
	 */
	private static void teleportSound(double x) {
		TestClient.client.networkHandler.method_11146(new class_2767(new class_6880<>(class_3417.field_46945), class_3419.field_15248, x, 64.0, 0.0, 1.0F, 1.0F));
	}

	@Test
	void teleportSoundWithinTenBlocksGivesThePearlPulse() {
		teleportSound(15.0);
		assertEquals(0.0F, CombatState.pearlPulse);
		teleportSound(5.0);
		assertEquals(1.0F, CombatState.pearlPulse);
	}

	@Test
	void totemStatusForTheLocalPlayerGivesThePulseAndGoldFlash() {
		class_1657 other = new class_1657(TestClient.world, UUID.randomUUID(), new class_243(3.0, 64.0, 0.0));
		TestClient.world.addEntity(other);
		TestClient.client.networkHandler.method_11148(new class_2663(other, (byte) 35));
		assertEquals(0.0F, CombatState.totemPulse);
		TestClient.client.networkHandler.method_11148(new class_2663(TestClient.player, (byte) 35));
		assertEquals(1.0F, CombatState.totemPulse);
		TestClient.frame();
		assertEquals(1, TestClient.hudFills(0xFFD452));
	}

	@Test
	void totemStatusReadOnTheNetworkThreadTakesEffectOnceOnTheGameThread() throws Exception {
		Thread network = new Thread(() -> TestClient.client.networkHandler.method_11148(new class_2663(TestClient.player, (byte) 35)));
		network.start();
		network.join();
		assertEquals(0.0F, CombatState.totemPulse);
		TestClient.ticks(1);
		assertTrue(CombatState.totemPulse > 0.5F && CombatState.intensity < 0.7F);
	}

	/**
	 * Colour is compared without alpha, and fills within 10 px of the centre are left out. The arc
	 * must be exactly 11 segments, all left of centre.
	 */
	private static void assertArcOnTheLeft() {
		TestClient.frame();
		int center = TestClient.client.lastHud.method_51421() / 2;
		var arc = TestClient.client.lastHud.fills.stream().filter(fill -> (fill.color() & 0xFFFFFF) == 0xFF6557 && Math.abs(fill.x1() - center) > 10).toList();
		assertEquals(11, arc.size());
		assertTrue(arc.stream().allMatch(fill -> fill.x1() < center));
	}

	@Test
	void damageGivesTheTakenPulseTheArcOnTheAttackersSideAndTheHeartbeatWhenLow() throws Exception {
		// The player faces +z: a blast at +x is on its left, and so is a directionless hit just after it
		class_1511 crystal = new class_1511(TestClient.world, 4.0, 64.0, 0.0);
		TestClient.world.addEntity(crystal);
		TestClient.ticks(1);
		TestClient.explode(4.0, 64.0, 0.0, 6.0F);
		TestClient.world.removeEntity(crystal);
		TestClient.client.networkHandler.method_49034(new class_8143(TestClient.player.method_5628()));
		assertTrue(CombatState.takenPulse > 0.8F);
		assertArcOnTheLeft();
		Thread.sleep(200L);
		TestClient.calm();
		class_1309 attacker = new class_1309(TestClient.world, UUID.randomUUID(), 1.9F, new class_243(3.0, 64.0, 0.0), 20.0F);
		TestClient.player.method_6015(attacker);
		TestClient.player.method_6033(5.0F);
		TestClient.ticks(1);
		assertTrue(CombatState.takenPulse > 0.8F && CombatState.damageDirection < 0.0F);
		assertArcOnTheLeft();
		assertTrue(TestClient.sounds().stream().anyMatch(sound -> sound.id().equals(class_3417.field_38068.comp_3319())));
	}

	@Test
	void attackFollowedByAHealthDropWithinHalfASecondCountsAsADealtHit() throws Exception {
		class_1309 target = new class_1309(TestClient.world, UUID.randomUUID(), 1.9F, new class_243(0.0, 64.0, 2.0), 20.0F);
		TestClient.world.addEntity(target);
		TestClient.ticks(1);
		TestClient.client.attack(target);
		Thread.sleep(600L);
		target.method_6033(15.0F);
		TestClient.ticks(1);
		assertEquals(0.0F, CombatState.dealtPulse);
		TestClient.client.attack(target);
		target.method_6033(10.0F);
		TestClient.ticks(1);
		assertTrue(CombatState.dealtPulse > 0.9F);
		TestClient.frame();
		assertEquals(4, TestClient.hudFills(0xF7F4DD));
	}
}
