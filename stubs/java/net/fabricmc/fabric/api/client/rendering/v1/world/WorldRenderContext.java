// Stand-in for Fabric API: what a world render event is handed.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_11658;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;

public interface WorldRenderContext {
	class_757 gameRenderer();

	class_4587 matrices();

	class_4597 consumers();

	class_11658 worldState();

	class_11659 commandQueue();
}
