// Stand-in for the host (Minecraft): a widget with a place and a message.
package net.minecraft;

public abstract class class_339 {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public void render(class_332 context) {
		// Only a translucent box and a centred message, with no textures or hover state as in
		// Minecraft.
		context.method_25294(x, y, x + width, y + height, 0x80000000);
		context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
	}
}
