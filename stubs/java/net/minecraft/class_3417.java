// Stand-in for the host (Minecraft): the game's own sound events that the mod plays or compares.
package net.minecraft;

/**
 * Holds only seven of the game's sound events, where Minecraft's class registers many more.
 */
public final class class_3417 {
	public static final class_3414 field_38068 = register("entity.warden.heartbeat");
	public static final class_3414 field_15115 = register("block.beacon.deactivate");
	public static final class_6880<class_3414> field_23117 = new class_6880<>(register("block.respawn_anchor.deplete"));
	public static final class_6880<class_3414> field_15152 = new class_6880<>(register("entity.generic.explode"));
	public static final class_3414 field_26980 = register("block.amethyst_block.chime");
	public static final class_3414 field_46945 = register("entity.player.teleport");
	public static final class_3414 field_15016 = register("entity.player.attack.crit");

	private class_3417() {
	}

	private static class_3414 register(String path) {
		class_2960 id = class_2960.method_60655("minecraft", path);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}
}
