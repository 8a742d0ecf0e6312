// Stand-in for the host (Minecraft): the packet that plays a sound at a place.
package net.minecraft;

public final class class_2767 {
	private final class_6880<class_3414> sound;
	private final class_3419 category;
	private final double x;
	private final double y;
	private final double z;
	private final float volume;
	private final float pitch;

	public class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z, float volume, float pitch) {
		this.sound = sound;
		this.category = category;
		// Kept as exact doubles; Minecraft's packet stores coordinates in eighths of a block, so
		// its getters round.
		this.x = x;
		this.y = y;
		this.z = z;
		this.volume = volume;
		this.pitch = pitch;
	}

	public class_6880<class_3414> method_11894() {
		return sound;
	}

	public class_3419 method_11888() {
		return category;
	}

	public double method_11890() {
		return x;
	}

	public double method_11889() {
		return y;
	}

	public double method_11893() {
		return z;
	}

	public float method_11891() {
		return volume;
	}

	public float method_11892() {
		return pitch;
	}
}
