// Stand-in for the host (Minecraft): an ender dragon.
package net.minecraft;

import java.util.UUID;

public class class_1510 extends class_1309 {
	public class_1510(class_638 world) {
		super(world, UUID.randomUUID(), 8.0F, class_243.field_1353, 200.0F);
	}
}
