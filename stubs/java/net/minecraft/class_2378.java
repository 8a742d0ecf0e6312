// Stand-in for the host (Minecraft): a registry of values by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2378<T> {
	private final Map<class_2960, T> values = new LinkedHashMap<>();

	public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
		if (registry.values.putIfAbsent(id, value) != null) throw new IllegalStateException("Already registered: " + id);
		return value;
	}
}
