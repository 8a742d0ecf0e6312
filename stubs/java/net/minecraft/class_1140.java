// Stand-in for the host (Minecraft): the sound engine, which works out each sound's final volume and pitch.
package net.minecraft;

public class class_1140 {
	public float method_43222(float volume, class_3419 category) {
		return class_3532.method_15363(volume, 0.0F, 1.0F);
	}

	public float method_4849(class_1113 sound) {
		return class_3532.method_15363(sound.method_4782(), 0.5F, 2.0F);
	}
}
