// Stand-in for the host (Minecraft): the sound manager; records what it plays instead of playing it.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class class_1144 {
	public final List<Played> played = new ArrayList<>();
	private final class_1140 engine = new class_1140();

	public record Played(class_2960 id, class_3419 category, float volume, float pitch, class_243 position, boolean known) {
	}

	public void method_4873(class_1113 sound) {
		played.add(new Played(sound.method_4775(), sound.method_4774(), engine.method_43222(sound.method_4781(), sound.method_4774()),
				engine.method_4849(sound), sound.position(), isKnown(sound.method_4775())));
	}

	// The game's own sounds are always known; another namespace's only when its sounds.json names them
	private static boolean isKnown(class_2960 id) {
		if (id.method_12836().equals("minecraft")) return true;
		try (InputStream in = class_1144.class.getResourceAsStream("/assets/" + id.method_12836() + "/sounds.json")) {
			if (in == null) return false;
			return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().has(id.method_12832());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
