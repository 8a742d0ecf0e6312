/*
 * Holds the client, world and local player shared by a test class in static fields, which each
 * call to start replaces. start writes config/kinetica.properties into a fresh temporary game
 * directory only when given settings. It then builds the client on that directory, a world and a
 * player at (0, 64, 0), and joins them. Tests drive time with ticks, await and play, and read
 * results from the last HUD, the world buffers, the played sounds and the open screen.
 */
package com.alvifen.kinetica;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.class_1144;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_638;

// Starts the client stand-in with the mod, once per test class (each class runs in its own JVM)
final class TestClient {
	/**
	 * A fixed id, kept apart from the random ids that the playtester list tests serve.
	 */
	static final UUID PLAYER_ID = UUID.fromString("00000000-0000-4000-8000-000000000001");
	static class_310 client;
	static class_638 world;
	static class_1657 player;
	static Path gameDir;

	private TestClient() {
	}

	static void start(String settings) throws IOException {
		// A new directory on each call, so no config from an earlier start can be picked up.
		gameDir = Files.createTempDirectory("kinetica");
		if (settings != null) {
			Files.createDirectories(gameDir.resolve("config"));
			Files.writeString(gameDir.resolve("config/kinetica.properties"), settings);
		}
		client = new class_310(gameDir.toFile());
		world = new class_638(client);
		player = new class_1657(world, PLAYER_ID, new class_243(0.0, 64.0, 0.0));
		client.joinWorld(world, player);
	}

	static void ticks(int count) {
		for (int tick = 0; tick < count; tick++) {
			client.tick();
		}
	}

	// Serves the playtester list from this machine and points the mod at it; call before start
	static AtomicInteger serveList(int status, String body) throws IOException {
		AtomicInteger requests = new AtomicInteger();
		// Port 0 asks for any free loopback port; the port actually bound is read back when the
		// address is built below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers every request with the same status and body, so repeated fetches see identical
		// data; the counter rises only after close, once the whole response has gone out.
		server.createContext("/playtesters.txt", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
			requests.incrementAndGet();
		});
		server.start();
		System.setProperty("kinetica.playtestersUri", "http://127.0.0.1:" + server.getAddress().getPort() + "/playtesters.txt");
		return requests;
	}

	// Runs ticks and frames until the probe finds something, for at most five seconds
	static <T> T await(Supplier<T> probe) throws InterruptedException {
		// Each round is one tick, one frame at partial tick 0.5, a probe and a 20 ms sleep, so
		// five seconds allow about 250 rounds at most; nanoTime keeps the deadline unaffected by
		// wall-clock changes.
		for (long end = System.nanoTime() + 5_000_000_000L; System.nanoTime() < end; Thread.sleep(20L)) {
			client.tick();
			client.render(0.5F);
			T found = probe.get();
			if (found != null) return found;
		}
		throw new AssertionError("Nothing found within five seconds");
	}

	// Ticks and frames in real time, a frame every 20 ms
	static void play(long millis) throws InterruptedException {
		for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; Thread.sleep(20L)) {
			client.tick();
			client.render(0.5F);
		}
	}

	static class_332 frame() {
		client.render(0.5F);
		return client.lastHud;
	}

	static long hudFills(int rgb) {
		// Only the low 24 bits are compared, so alpha is ignored: 0x80FF0000 and 0xFFFF0000 both
		// count for rgb 0xFF0000.
		return client.lastHud.fills.stream().filter(fill -> (fill.color() & 0xFFFFFF) == rgb).count();
	}

	static long worldVertices(int red, int green, int blue) {
		return client.lastWorldBuffers.buffers.values().stream().flatMap(buffer -> buffer.vertices.stream())
				.filter(vertex -> vertex.red() == red && vertex.green() == green && vertex.blue() == blue).count();
	}

	static void explode(double x, double y, double z, float power) {
		client.networkHandler.method_11124(new class_2664(new class_243(x, y, z), power, class_3417.field_15152));
	}

	static <T extends class_339> T widget(Class<T> type, String label) {
		// The first child of that type whose label starts with the text wins, so a label followed
		// by a current value still matches; with no match, orElseThrow throws
		// NoSuchElementException.
		return client.field_1755.children().stream().filter(type::isInstance).map(type::cast)
				.filter(widget -> widget.method_25369().getString().startsWith(label)).findFirst().orElseThrow();
	}

	// Zeroes every pulse, as after a long quiet spell
	static void calm() throws IllegalAccessException {
		for (Field field : CombatState.class.getFields()) {
			// Floats named settings or playtester keep their values, and booleans and strings are
			// not touched.
			if (field.getType() == float.class && !field.getName().startsWith("settings") && !field.getName().startsWith("playtester")) {
				field.setFloat(null, 0.0F);
			}
		}
	}

	// The maximum radius of each wave KineticaClient keeps in the named list
	static List<Float> waveRadii(String list) throws ReflectiveOperationException {
		// The list field is private, and invoke boxes the float result, which the cast to Float
		// relies on.
		Field field = KineticaClient.class.getDeclaredField(list);
		field.setAccessible(true);
		List<Float> radii = new ArrayList<>();
		for (Object wave : (List<?>) field.get(null)) {
			Method radius = wave.getClass().getDeclaredMethod("maximumRadius");
			radius.setAccessible(true);
			radii.add((Float) radius.invoke(wave));
		}
		return radii;
	}

	static List<class_1144.Played> sounds() {
		return client.method_1483().played;
	}
}
