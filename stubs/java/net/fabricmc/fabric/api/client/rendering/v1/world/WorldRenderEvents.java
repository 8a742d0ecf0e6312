// Stand-in for Fabric API: world render events.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

/**
 * Fabric API has several more world render events; only this one exists here.
 */
public final class WorldRenderEvents {
	public static final Event<DebugRender> BEFORE_DEBUG_RENDER = new Event<>(listeners -> context -> listeners.forEach(listener -> listener.beforeDebugRender(context)));

	private WorldRenderEvents() {
	}

	public interface DebugRender {
		void beforeDebugRender(WorldRenderContext context);
	}
}
