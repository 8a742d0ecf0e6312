// Stand-in for the host (Minecraft): a random source.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
	private final Random random = new Random();

	public float method_43057() {
		return random.nextFloat();
	}
}
