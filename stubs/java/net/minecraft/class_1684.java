// Stand-in for the host (Minecraft): a thrown ender pearl.
package net.minecraft;

import java.util.UUID;

public class class_1684 extends class_1297 {
	private final class_1297 owner;

	public class_1684(class_638 world, class_1297 owner, class_243 position) {
		super(world, UUID.randomUUID(), 0.25F, position);
		this.owner = owner;
	}

	public class_1297 method_24921() {
		return owner;
	}
}
