// Stand-in for the host (Minecraft): the game's main. Starts the client, joins a world, runs a few seconds of play and prints what it drew and played.
package net.minecraft.client.main;

import java.io.File;
import java.util.UUID;

import net.minecraft.class_1144;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_638;
import net.minecraft.class_898;

public final class Main {
	// The player listed in stubs/playtesters.txt
	private static final UUID PLAYER = UUID.fromString("3f2a6c1e-8b4d-4e7a-9c21-5d0f7b8a9e13");

	private Main() {
	}

	/**
	 * Only --gameDir, given as the first two arguments, is read. Minecraft's main parses many
	 * options and runs until closed, while this one plays a fixed script of ticks and an explosion
	 * packet, then prints and exits.
	 */
	public static void main(String[] args) throws InterruptedException {
		File gameDirectory = new File(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run");
		class_310 client = new class_310(gameDirectory);
		class_638 world = new class_638(client);
		client.joinWorld(world, new class_1657(world, PLAYER, new class_243(0.0, 64.0, 0.0)));
		world.addEntity(new class_1511(world, 4.0, 64.0, 0.0));
		for (int tick = 0; tick < 40; tick++) {
			client.tick();
			client.render(0.5F);
			Thread.sleep(50L);
		}
		client.networkHandler.method_11124(new class_2664(new class_243(4.0, 64.0, 0.0), 6.0F, class_3417.field_15152));
		client.tick();
		client.render(0.5F);

		System.out.println("FOV: " + client.lastFov);
		System.out.println("Post effect: " + client.field_1773.method_62906());
		System.out.println("HUD fills: " + client.lastHud.fills.size() + ", HUD texts: " + client.lastHud.texts);
		System.out.println("World line vertices: " + client.lastWorldBuffers.buffers.values().stream().mapToInt(buffer -> buffer.vertices.size()).sum());
		for (class_898.Draw draw : client.method_1561().draws) {
			System.out.println("Entity drawn: " + draw.state().type() + " at " + draw.position() + ", scale " + draw.scale());
		}
		for (class_1144.Played sound : client.method_1483().played) {
			System.out.println("Sound: " + sound.id() + " " + sound.category() + " volume " + sound.volume() + " pitch " + sound.pitch() + (sound.known() ? "" : " (unknown)"));
		}
	}
}
