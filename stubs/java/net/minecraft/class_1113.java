// Stand-in for the host (Minecraft): a sound to play, with its category, volume, pitch and place.
package net.minecraft;

public class class_1113 {
	private final class_2960 id;
	private final class_3419 category;
	private final float volume;
	private final float pitch;
	private final class_243 position;

	public class_1113(class_3414 sound, class_3419 category, float volume, float pitch, class_243 position) {
		this.id = sound.comp_3319();
		this.category = category;
		this.volume = volume;
		this.pitch = pitch;
		this.position = position;
	}

	public class_2960 method_4775() {
		return id;
	}

	public class_3419 method_4774() {
		return category;
	}

	public float method_4781() {
		return volume;
	}

	public float method_4782() {
		return pitch;
	}

	public class_243 position() {
		return position;
	}
}
