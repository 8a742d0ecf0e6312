// Stand-in for the host (Minecraft): what the crosshair points at.
package net.minecraft;

public class class_239 {
	private final class_243 position;
	private final class_240 type;

	public class_239(class_243 position, class_240 type) {
		this.position = position;
		this.type = type;
	}

	public class_243 method_17784() {
		return position;
	}

	public class_240 method_17783() {
		return type;
	}

	public enum class_240 {
		field_1333,
		field_1332,
		field_1331
	}
}
