// Stand-in for the host (Minecraft): an entity with a position, motion and facing.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private static int nextId;
	private final int id = ++nextId;
	private final UUID uuid;
	private final class_638 world;
	private final float height;
	private class_243 position;
	private class_243 lastPosition;
	private float yaw;
	private float pitch;
	private boolean removed;
	private boolean glowing;
	private boolean sprinting;
	public int field_6012;

	public class_1297(class_638 world, UUID uuid, float height, class_243 position) {
		this.world = world;
		this.uuid = uuid;
		this.height = height;
		this.position = position;
		this.lastPosition = position;
	}

	public int method_5628() {
		return id;
	}

	public UUID method_5667() {
		return uuid;
	}

	public class_638 method_73183() {
		return world;
	}

	public float method_17682() {
		return height;
	}

	public class_243 method_73189() {
		return position;
	}

	public double method_23317() {
		return position.field_1352;
	}

	public double method_23318() {
		return position.field_1351;
	}

	public double method_23321() {
		return position.field_1350;
	}

	public class_243 method_30950(float tickDelta) {
		return lastPosition.method_35590(position, tickDelta);
	}

	public class_243 method_5836(float tickDelta) {
		return method_30950(tickDelta).method_1031(0.0, height * 0.85, 0.0);
	}

	public void method_33574(class_243 position) {
		this.position = position;
	}

	// The last position catches up, so drawing between the two gives the current one
	public void method_22862() {
		lastPosition = position;
	}

	public float method_5739(class_1297 other) {
		return (float) position.method_1022(other.position);
	}

	public double method_5858(class_1297 other) {
		return position.method_1025(other.position);
	}

	// How far it moved since the last tick
	public class_243 method_18798() {
		// Minecraft returns a stored velocity set by movement code, but this stub derives it from
		// the two positions, so it reads zero right after tick() or method_22862.
		return position.method_1020(lastPosition);
	}

	public float method_36454() {
		return yaw;
	}

	public float method_36455() {
		return pitch;
	}

	public void method_36456(float yaw) {
		this.yaw = yaw;
	}

	public void method_36457(float pitch) {
		this.pitch = pitch;
	}

	public class_243 method_5828(float tickDelta) {
		// The tick delta is ignored and the current facing is returned; Minecraft interpolates
		// between the last and current rotation.
		return method_5720();
	}

	public class_243 method_5720() {
		double pitchRadians = Math.toRadians(pitch);
		double yawRadians = Math.toRadians(-yaw);
		return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
	}

	public boolean method_5624() {
		return sprinting;
	}

	public void method_5728(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean method_31481() {
		return removed;
	}

	public void method_5834(boolean glowing) {
		this.glowing = glowing;
	}

	public boolean method_5851() {
		return glowing;
	}

	void remove() {
		removed = true;
	}

	// One game tick: the position so far is kept for drawing between ticks
	public void tick() {
		lastPosition = position;
		field_6012++;
	}
}
