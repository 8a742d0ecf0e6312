/*
 * Checks CameraMixin from end to end. A crystal blast on the player's right must move the rendered
 * camera's yaw and pitch off zero and give a negative yaw kick. In panic the same render must
 * leave both angles at zero.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_3417;
import net.minecraft.class_4184;

import org.junit.jupiter.api.Test;

class CameraTest {
	@Test
	void crystalBlastTurnsTheCameraAwayFromWhereTheHostSetItButNotInPanic() throws Exception {
		TestClient.start(null);
		// On the player's right: it faces +z
		TestClient.world.addEntity(new class_1511(TestClient.world, -3.0, 64.0, 2.0));
		// Two ticks let the mod register the new crystal before the explosion packet arrives.
		TestClient.ticks(2);
		TestClient.client.networkHandler.method_11124(new class_2664(new class_243(-3.0, 64.0, 2.0), 6.0F, class_3417.field_15152));
		TestClient.client.render(0.5F);
		class_4184 camera = TestClient.client.field_1773.method_19418();
		assertNotEquals(0.0F, camera.method_19329());
		assertNotEquals(0.0F, camera.method_19330());
		// Ticks step by real elapsed time, so the sleep gives the next tick a nonzero step for the
		// kick to build.
		Thread.sleep(50L);
		TestClient.ticks(1);
		assertTrue(CombatState.cameraYawKick() < 0.0F);
		CombatState.panic = true;
		TestClient.client.render(0.5F);
		assertEquals(0.0F, camera.method_19329());
		assertEquals(0.0F, camera.method_19330());
	}
}
