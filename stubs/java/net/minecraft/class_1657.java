// Stand-in for the host (Minecraft): a player.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1309 {
	public class_1657(class_638 world, UUID uuid, class_243 position) {
		super(world, uuid, 1.8F, position, 20.0F);
	}
}
