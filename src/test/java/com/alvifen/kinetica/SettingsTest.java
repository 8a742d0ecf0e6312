/*
 * Runs three ordered tests on one client started once with a hand-written config: loading, then
 * editing through EffectsScreen and saving, then a full save and load round trip. The order
 * matters because the third test overwrites every public settings field, which would spoil the
 * values the first one checks.
 */
package com.alvifen.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3928;
import net.minecraft.class_4185;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {
	@BeforeAll
	static void start() throws Exception {
		// Test 1 expects camera=9 to clamp to 1.5, visual=abc and the color zzz to fall back to
		// 1.0 and #FFFFFF, crystal size 0.2 to read back as 1.0, and TRUE to count as true.
		TestClient.start("camera=9\nvisual=abc\nglowingShockwaves=true\nplaytesterCrystalSize=0.2\nplaytesterComboHexColor=zzz\nshowMeter=TRUE\n");
	}

	@Test
	@Order(1)
	void settingsLoadClampedWithFallbacksAndSeeds() {
		assertEquals(1.5F, CombatState.settingsCamera);
		assertEquals(1.0F, CombatState.settingsVisual);
		assertEquals(1.0F, CombatState.settingsImpact);
		assertEquals(0.85F, CombatState.settingsShockwaveGlow);
		assertEquals(1.0F, CombatState.playtesterCrystalSize);
		assertEquals("#FFFFFF", CombatState.playtesterComboHexColor);
		assertTrue(CombatState.showMeter);
		assertTrue(CombatState.playtesterCrystalCritSound);
	}

	@Test
	@Order(2)
	void settingsKeyOpensTheScreenWhoseWidgetsChangeAndSaveSettings() throws Exception {
		class_3928 parent = new class_3928();
		// A plain parent screen is shown first so that Save & Quit can be checked to return to
		// that same instance.
		TestClient.client.method_1507(parent);
		TestClient.client.pressKey(GLFW.GLFW_KEY_O);
		TestClient.ticks(1);
		assertInstanceOf(EffectsScreen.class, TestClient.client.field_1755);
		TestClient.widget(class_4185.class, "Visuals").press();
		TestClient.widget(class_357.class, "Visual strength").setValue(0.0);
		TestClient.widget(class_4185.class, "Block-wave fading trail").press();
		TestClient.widget(class_4185.class, "Cosmetics").press();
		class_342 color = TestClient.widget(class_342.class, "Combo hex color");
		// Seven erases empty a field holding the loaded #FFFFFF; the expected #12ab34 after typing
		// 12ab34 shows that the # is added when the value is stored.
		for (int character = 0; character < 7; character++) {
			color.erase();
		}
		color.type("12ab34");
		// These are checked before Save & Quit, so the widgets must update CombatState as they
		// change, not only at save.
		assertEquals(0.0F, CombatState.settingsVisual);
		assertTrue(CombatState.worldShockwaveFadingTrail);
		assertEquals("#12ab34", CombatState.playtesterComboHexColor);
		TestClient.widget(class_4185.class, "Save & Quit").press();
		assertSame(parent, TestClient.client.field_1755);
		String saved = Files.readString(TestClient.gameDir.resolve("config/kinetica.properties"));
		assertTrue(saved.contains("visual=0.0") && saved.contains("worldShockwaveFadingTrail=true") && saved.contains("playtesterComboHexColor=#12ab34"), saved);
	}

	@Test
	@Order(3)
	void saveThenLoadKeepsEveryKey() throws Exception {
		// Records each public non-final field other than panic that it changes: settings and
		// playtester floats to 1.25, booleans flipped, strings to #12AB34. Other floats are left
		// out.
		Map<Field, Object> saved = new HashMap<>();
		for (Field field : CombatState.class.getFields()) {
			String name = field.getName();
			if (Modifier.isFinal(field.getModifiers()) || name.equals("panic")) continue;
			if (field.getType() == float.class && (name.startsWith("settings") || name.startsWith("playtester"))) field.setFloat(null, 1.25F);
			else if (field.getType() == boolean.class) field.setBoolean(null, !field.getBoolean(null));
			else if (field.getType() == String.class) field.set(null, "#12AB34");
			else continue;
			saved.put(field, field.get(null));
		}
		CombatState.save();
		// Each recorded field then gets a different value, so only load can restore it. For
		// example, a boolean that went from false to true and was saved is flipped back to false
		// here, and must read true after load.
		for (Field field : saved.keySet()) {
			if (field.getType() == float.class) field.setFloat(null, 0.5F);
			else if (field.getType() == boolean.class) field.setBoolean(null, !field.getBoolean(null));
			else field.set(null, "#000000");
		}
		CombatState.load();
		saved.forEach((field, value) -> {
			try {
				assertEquals(value, field.get(null), field.getName());
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}
}
