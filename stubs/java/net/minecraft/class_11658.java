// Stand-in for the host (Minecraft): the state extracted for drawing the world.
package net.minecraft;

public final class class_11658 {
	public final class_12075 field_63082 = new class_12075();
}
