// Stand-in for the host (Minecraft): a sound instance not tied to a place.
package net.minecraft;

public class class_1109 extends class_1113 {
	private class_1109(class_3414 sound, float volume, float pitch) {
		super(sound, class_3419.field_15250, volume, pitch, null);
	}

	public static class_1109 method_4757(class_3414 sound, float volume, float pitch) {
		return new class_1109(sound, volume, pitch);
	}
}
