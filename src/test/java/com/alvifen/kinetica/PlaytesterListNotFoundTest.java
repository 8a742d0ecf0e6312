/*
 * Checks that a 404 answer to the playtester list request leaves no authorized users and nothing
 * drawn for the player the body names.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class PlaytesterListNotFoundTest {
	@Test
	void notFoundLeavesNobodyListed() throws Exception {
		UUID named = UUID.randomUUID();
		AtomicInteger requests = TestClient.serveList(404, "tester = " + named);
		TestClient.start(null);
		TestClient.world.addEntity(new class_1657(TestClient.world, named, new class_243(6.0, 64.0, 0.0)));
		TestClient.await(() -> requests.get() > 0 ? true : null);
		// The counter rises only once the response has been written, so this pause gives the
		// client time to act on it before the checks.
		Thread.sleep(300L);
		TestClient.ticks(1);
		TestClient.client.render(0.5F);
		assertEquals(Set.of(), PlaytesterCrystalCosmetic.authorizedUsers);
		assertEquals(0, TestClient.client.method_1561().draws.size());
	}
}
