// Stand-in for the host (Minecraft): the packet carrying an entity status code.
package net.minecraft;

public final class class_2663 {
	private final int entityId;
	private final byte status;

	public class_2663(class_1297 entity, byte status) {
		this.entityId = entity.method_5628();
		this.status = status;
	}

	public class_1297 method_11469(class_638 world) {
		return world.method_8469(entityId);
	}

	public byte method_11470() {
		return status;
	}
}
