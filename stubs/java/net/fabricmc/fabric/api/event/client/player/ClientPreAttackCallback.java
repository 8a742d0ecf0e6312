// Stand-in for Fabric API: called before the local player attacks; true cancels the attack.
package net.fabricmc.fabric.api.event.client.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public interface ClientPreAttackCallback {
	Event<ClientPreAttackCallback> EVENT = new Event<>(listeners -> (client, player, clickCount) -> {
		boolean cancelled = false;
		for (ClientPreAttackCallback listener : listeners) {
			cancelled |= listener.onClientPlayerPreAttack(client, player, clickCount);
		}
		return cancelled;
	});

	boolean onClientPlayerPreAttack(class_310 client, class_1657 player, int clickCount);
}
