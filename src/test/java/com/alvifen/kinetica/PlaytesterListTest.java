/*
 * Serves a list with one valid "name = id" line, one line without "=" and one whose id does not
 * follow the 8-4-4-4-12 layout. It expects only the valid id to become an authorized user, and the
 * next frame to draw exactly one "class_1511" near that player (method_1022 result below 3).
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class PlaytesterListTest {
	@Test
	void fetchedListGivesOnlyItsValidEntriesACrystal() throws Exception {
		UUID listed = UUID.randomUUID();
		TestClient.serveList(200, "tester = " + listed + "\nnot an entry\nbroken = 0123456789-abcdef-0123456789-abcdef-0\n");
		TestClient.start(null);
		class_1657 tester = new class_1657(TestClient.world, listed, new class_243(6.0, 64.0, 0.0));
		TestClient.world.addEntity(tester);
		// Polls until authorizedUsers is non-empty, which marks the list as parsed.
		TestClient.await(() -> PlaytesterCrystalCosmetic.authorizedUsers.isEmpty() ? null : true);
		assertEquals(Set.of(listed), PlaytesterCrystalCosmetic.authorizedUsers);
		TestClient.ticks(1);
		TestClient.client.render(0.5F);
		var crystals = TestClient.client.method_1561().draws.stream().filter(draw -> draw.state().type().equals("class_1511")).toList();
		assertEquals(1, crystals.size());
		assertTrue(crystals.get(0).position().method_1022(tester.method_73189()) < 3.0);
	}
}
