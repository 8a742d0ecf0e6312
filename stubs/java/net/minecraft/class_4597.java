// Stand-in for the host (Minecraft): hands out a vertex consumer per render layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_4597 {
	public final Map<class_12249, class_4588> buffers = new LinkedHashMap<>();

	public class_4588 method_73477(class_12249 layer) {
		return buffers.computeIfAbsent(layer, ignored -> new class_4588());
	}
}
