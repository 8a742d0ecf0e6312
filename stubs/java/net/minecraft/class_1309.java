// Stand-in for the host (Minecraft): a living entity with health.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
	private final class_5819 random = new class_5819();
	private final float maxHealth;
	private float health;
	private class_1309 attacker;
	public int field_6235;

	public class_1309(class_638 world, UUID uuid, float height, class_243 position, float maxHealth) {
		super(world, uuid, height, position);
		this.maxHealth = maxHealth;
		this.health = maxHealth;
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = class_3532.method_15363(health, 0.0F, maxHealth);
	}

	public float method_6063() {
		return maxHealth;
	}

	public boolean method_29504() {
		return health <= 0.0F;
	}

	/**
	 * Nothing in this stub clears the attacker; Minecraft's living entities forget it some ticks
	 * after the hit.
	 */
	public class_1309 method_6065() {
		return attacker;
	}

	public void method_6015(class_1309 attacker) {
		this.attacker = attacker;
	}

	public class_5819 method_59922() {
		return random;
	}

	@Override
	public void tick() {
		super.tick();
		if (field_6235 > 0) field_6235--;
	}
}
