// Stand-in for the host (Minecraft): the entity render dispatcher; records each entity it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_898 {
	public final List<Draw> draws = new ArrayList<>();

	// position is where the entity lands in the world; scale is the matrix scale it is drawn at
	public record Draw(class_10017 state, class_243 position, float scale) {
	}

	public class_10017 method_72977(class_1297 entity, float tickDelta) {
		class_243 position = entity.method_30950(tickDelta);
		return new class_10017(entity.getClass().getSimpleName(), position, entity.method_36454(), entity.method_36455(), entity.method_5851());
	}

	public void method_72976(class_10017 state, class_12075 cameraState, double x, double y, double z, class_4587 matrices, class_11659 queue) {
		Matrix4f matrix = matrices.method_23760().method_23761();
		Vector3f offset = matrix.transformPosition(new Vector3f((float) x, (float) y, (float) z));
		draws.add(new Draw(state, cameraState.field_63078.method_1031(offset.x, offset.y, offset.z), matrix.getScale(new Vector3f()).x));
	}
}
