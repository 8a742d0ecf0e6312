// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath and starts its client entrypoints.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

public final class ModLoader {
	private ModLoader() {
	}

	public static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(new JsonParser().parse(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return mods;
	}

	public static List<String> list(JsonObject object, String key) {
		List<String> values = new ArrayList<>();
		if (object != null && object.has(key)) {
			for (JsonElement element : object.getAsJsonArray(key)) {
				values.add(element.getAsString());
			}
		}
		return values;
	}

	public static void runClientEntrypoints() {
		for (JsonObject mod : mods()) {
			// Each client entry is read as a plain class name and built with its no-argument
			// constructor; Fabric Loader also accepts object entries with an adapter and
			// Class::member references, which this stub does not.
			for (String name : list(mod.getAsJsonObject("entrypoints"), "client")) {
				try {
					((ClientModInitializer) Class.forName(name).getConstructor().newInstance()).onInitializeClient();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not start entrypoint " + name + " of " + mod.get("id"), e);
				}
			}
		}
	}
}
