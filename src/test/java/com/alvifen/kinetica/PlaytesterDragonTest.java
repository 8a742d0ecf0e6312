/*
 * Serves a list naming one random player id, adds that player at x 10 and waits for a "class_1510"
 * draw near them (method_1022 result below 4.5). It then checks that setting playtesterDragonSize
 * to 2 doubles that draw's scale on the next frame.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_898;

import org.junit.jupiter.api.Test;

class PlaytesterDragonTest {
	private static class_898.Draw dragon() {
		// Gives null until such a draw has been recorded, which is what lets await keep polling.
		return TestClient.client.method_1561().draws.stream().filter(draw -> draw.state().type().equals("class_1510")).findFirst().orElse(null);
	}

	@Test
	void listedPlayerGetsADragonNearThemDrawnLargerWithTheSizeSetting() throws Exception {
		UUID listed = UUID.randomUUID();
		TestClient.serveList(200, "tester = " + listed);
		TestClient.start(null);
		class_1657 tester = new class_1657(TestClient.world, listed, new class_243(10.0, 64.0, 0.0));
		TestClient.world.addEntity(tester);
		class_898.Draw small = TestClient.await(PlaytesterDragonTest::dragon);
		assertTrue(small.position().method_1022(tester.method_73189()) < 4.5, small.position().toString());
		CombatState.playtesterDragonSize = 2.0F;
		TestClient.client.render(0.5F);
		assertEquals(small.scale() * 2.0F, dragon().scale(), 1.0E-4F);
	}
}
