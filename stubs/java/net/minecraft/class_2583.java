// Stand-in for the host (Minecraft): a text style (colour and bold).
package net.minecraft;

public record class_2583(Integer color, boolean bold) {
	public static final class_2583 field_24360 = new class_2583(null, false);

	public class_2583 method_36139(int rgb) {
		return new class_2583(rgb, bold);
	}

	public class_2583 method_10982(boolean bold) {
		return new class_2583(color, bold);
	}
}
