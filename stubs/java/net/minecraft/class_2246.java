// Stand-in for the host (Minecraft): the blocks the mod and a run use.
package net.minecraft;

public final class class_2246 {
	public static final class_2248 field_10124 = new class_2248();
	public static final class_2248 field_23152 = new class_2248();

	private class_2246() {
	}
}
