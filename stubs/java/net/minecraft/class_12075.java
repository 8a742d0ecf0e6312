// Stand-in for the host (Minecraft): the camera's state extracted for drawing.
package net.minecraft;

public final class class_12075 {
	public boolean field_63079;
	public class_243 field_63078;
}
