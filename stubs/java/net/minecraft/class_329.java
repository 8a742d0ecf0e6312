// Stand-in for the host (Minecraft): the in-game HUD; the registered elements, then its own parts, drawn as labels.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

public class class_329 {
	public void method_1753(class_332 context, class_9779 tickCounter) {
		for (HudElement element : HudElementRegistry.ELEMENTS.values()) {
			element.render(context, tickCounter);
		}
		method_55803(context, tickCounter);
		method_55802(context, tickCounter);
		method_55801(context, tickCounter);
		method_70839(context, true);
		method_1749(context);
	}

	private void method_55803(class_332 context, class_9779 tickCounter) {
		label(context, "Scoreboard");
	}

	private void method_55802(class_332 context, class_9779 tickCounter) {
		label(context, "Chat");
	}

	private void method_55801(class_332 context, class_9779 tickCounter) {
		label(context, "Title");
	}

	private void method_70839(class_332 context, boolean animate) {
		label(context, "Subtitle");
	}

	private void method_1749(class_332 context) {
		label(context, "Held item name");
	}

	private static void label(class_332 context, String text) {
		// Each vanilla part is only a centred text label here, unlike Minecraft, which draws the
		// real scoreboard, chat, titles and item name.
		context.method_27534(null, class_2561.method_43470(text), context.method_51421() / 2, 0, 0xFFFFFFFF);
	}
}
