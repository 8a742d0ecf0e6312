// Stand-in for the host (Minecraft): the camera, placed at the focused entity's eyes and turned to its facing each frame.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;

public class class_4184 {
	private final Quaternionf rotation = new Quaternionf();
	private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);
	private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
	private class_243 position = class_243.field_1353;
	private float yaw;
	private float pitch;

	/**
	 * This is always first-person, with no third-person offset or eye-height easing as Minecraft's
	 * camera applies.
	 */
	public void method_19321(class_1297 focusedEntity, float tickDelta) {
		position = focusedEntity.method_5836(tickDelta);
		method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
	}

	// Degrees, as entities face
	protected void method_19325(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
		rotation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
		left.set(1.0F, 0.0F, 0.0F).rotate(rotation);
		up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
	}

	public class_243 method_71156() {
		return position;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}

	public Quaternionf method_23767() {
		return rotation;
	}

	public Vector3fc method_35689() {
		return left;
	}

	public Vector3fc method_19336() {
		return up;
	}
}
