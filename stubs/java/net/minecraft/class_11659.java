// Stand-in for the host (Minecraft): the queue of world draw commands; records the labels it is given.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public final class class_11659 {
	public final List<Label> labels = new ArrayList<>();

	public record Label(class_2561 text, Vector3f position) {
	}

	public void method_73482(class_4587 matrices, class_243 offset, int yOffset, class_2561 text, boolean seeThrough, int light, double squaredDistance, class_12075 cameraState) {
		labels.add(new Label(text, matrices.method_23760().method_23761().transformPosition(new Vector3f((float) offset.field_1352, (float) offset.field_1351, (float) offset.field_1350))));
	}
}
