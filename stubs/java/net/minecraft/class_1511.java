// Stand-in for the host (Minecraft): an end crystal.
package net.minecraft;

import java.util.UUID;

public class class_1511 extends class_1297 {
	private boolean showBottom = true;
	public int field_7034;

	public class_1511(class_638 world, double x, double y, double z) {
		super(world, UUID.randomUUID(), 2.0F, new class_243(x, y, z));
	}

	public void method_6839(boolean showBottom) {
		this.showBottom = showBottom;
	}
}
