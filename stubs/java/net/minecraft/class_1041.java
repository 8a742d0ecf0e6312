// Stand-in for the host (Minecraft): the window's scaled size.
package net.minecraft;

public final class class_1041 {
	public int method_4486() {
		return 854;
	}

	public int method_4502() {
		return 480;
	}
}
