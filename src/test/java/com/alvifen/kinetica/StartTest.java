/*
 * Starts the client and checks what the mod's entrypoint and mixins left behind. It expects
 * exactly the panic and settings key bindings in that order and a kinetica:combat_overlay HUD
 * element. It also expects field_1773 to implement GameRendererAccess and a fixed count of
 * handler$ methods in each of seven classes.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvifen.kinetica.mixin.GameRendererAccess;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_1140;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_329;
import net.minecraft.class_3928;
import net.minecraft.class_418;
import net.minecraft.class_4184;
import net.minecraft.class_634;
import net.minecraft.class_757;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void clientStartsTheModThroughItsEntrypointAndAppliesEveryMixin() throws Exception {
		TestClient.start(null);
		assertEquals(List.of("key.kinetica.panic", "key.kinetica.settings"), KeyBindingHelper.KEY_BINDINGS.stream().map(class_304::method_1431).toList());
		assertTrue(HudElementRegistry.ELEMENTS.containsKey(class_2960.method_60655("kinetica", "combat_overlay")));
		assertInstanceOf(GameRendererAccess.class, TestClient.client.field_1773);
		// Mixin merges @Inject handlers into their target under a handler$ prefix, so each number
		// is how many such injections that class receives; other injector kinds get other prefixes
		// and are not counted.
		Map<Class<?>, Long> handlers = Map.of(class_634.class, 6L, class_418.class, 1L, class_757.class, 1L, class_329.class, 5L,
				class_3928.class, 1L, class_1140.class, 2L, class_4184.class, 1L);
		handlers.forEach((target, count) -> assertEquals(count,
				Arrays.stream(target.getDeclaredMethods()).filter(method -> method.getName().startsWith("handler$")).count(), target.getName()));
	}
}
