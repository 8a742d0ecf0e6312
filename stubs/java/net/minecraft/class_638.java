// Stand-in for the host (Minecraft): the client world, holding entities and the block states a run sets.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;

public class class_638 {
	private final class_310 client;
	private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
	private final Map<class_2338, class_2680> blocks = new HashMap<>();
	private long time;

	public class_638(class_310 client) {
		this.client = client;
	}

	public void addEntity(class_1297 entity) {
		entities.put(entity.method_5628(), entity);
		ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
	}

	public void removeEntity(class_1297 entity) {
		entities.remove(entity.method_5628());
		entity.remove();
		ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
	}

	public class_1297 method_8469(int id) {
		return entities.get(id);
	}

	public Iterable<class_1297> method_18112() {
		return List.copyOf(entities.values());
	}

	public List<class_1657> method_18456() {
		List<class_1657> players = new ArrayList<>();
		for (class_1297 entity : entities.values()) {
			if (entity instanceof class_1657 player) players.add(player);
		}
		return players;
	}

	public class_2680 method_8320(class_2338 pos) {
		// A position never set reads as air, where Minecraft reads the loaded chunk.
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public void method_8501(class_2338 pos, class_2680 state) {
		blocks.put(pos, state);
	}

	public long method_75260() {
		return time;
	}

	public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
		// The sound plays at once and useDistance is ignored, while Minecraft delays far sounds by
		// their distance when it is set.
		client.method_1483().method_4873(new class_1113(sound, category, volume, pitch, new class_243(x, y, z)));
	}

	void tick() {
		time++;
		for (class_1297 entity : List.copyOf(entities.values())) {
			entity.tick();
		}
	}
}
