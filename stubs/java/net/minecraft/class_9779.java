// Stand-in for the host (Minecraft): how far the frame is between two ticks.
package net.minecraft;

public final class class_9779 {
	float tickProgress;

	public float method_60637(boolean ignoreFreeze) {
		return tickProgress;
	}
}
