// Stand-in for Fabric API: the ordered HUD elements that the HUD draws before its own parts.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;

import net.minecraft.class_2960;

public final class HudElementRegistry {
	public static final LinkedHashMap<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

	private HudElementRegistry() {
	}

	public static void addFirst(class_2960 id, HudElement element) {
		ELEMENTS.putFirst(id, element);
	}
}
