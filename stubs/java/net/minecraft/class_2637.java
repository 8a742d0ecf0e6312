// Stand-in for the host (Minecraft): the packet for many block updates in one chunk section.
package net.minecraft;

import java.util.Map;
import java.util.function.BiConsumer;

public final class class_2637 {
	private final Map<class_2338, class_2680> updates;

	public class_2637(Map<class_2338, class_2680> updates) {
		this.updates = Map.copyOf(updates);
	}

	public void method_30621(BiConsumer<class_2338, class_2680> visitor) {
		updates.forEach(visitor);
	}
}
