// Stand-in for the host (Minecraft): render layers, named only.
package net.minecraft;

public record class_12249(String name) {
	private static final class_12249 LINES = new class_12249("lines");

	public static class_12249 method_76023() {
		return LINES;
	}
}
