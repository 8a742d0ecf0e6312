// Stand-in for the host (Minecraft): the game renderer's camera, FOV and post effect.
package net.minecraft;

public class class_757 {
	private final class_4184 camera = new class_4184();
	private class_2960 postEffectId;
	private boolean field_4013;

	public class_4184 method_19418() {
		return camera;
	}

	public float method_3196() {
		return 70.0F;
	}

	// As the real one fails to load an effect whose file is missing, nothing becomes active then
	private void method_62904(class_2960 id) {
		boolean found = class_757.class.getResource("/assets/" + id.method_12836() + "/post_effect/" + id.method_12832() + ".json") != null;
		postEffectId = found ? id : null;
		field_4013 = found;
	}

	public void method_62905() {
		postEffectId = null;
		field_4013 = false;
	}

	public class_2960 method_62906() {
		return postEffectId;
	}
}
