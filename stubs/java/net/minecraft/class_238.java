// Stand-in for the host (Minecraft): an axis-aligned box.
package net.minecraft;

import java.util.Optional;

public final class class_238 {
	private final class_243 min;
	private final class_243 max;

	public class_238(class_243 first, class_243 second) {
		this.min = new class_243(Math.min(first.field_1352, second.field_1352), Math.min(first.field_1351, second.field_1351), Math.min(first.field_1350, second.field_1350));
		this.max = new class_243(Math.max(first.field_1352, second.field_1352), Math.max(first.field_1351, second.field_1351), Math.max(first.field_1350, second.field_1350));
	}

	public class_238 method_1014(double amount) {
		return new class_238(min.method_1031(-amount, -amount, -amount), max.method_1031(amount, amount, amount));
	}

	// Where the segment from start to end first enters the box, if it does
	public Optional<class_243> method_992(class_243 start, class_243 end) {
		double[] from = {start.field_1352, start.field_1351, start.field_1350};
		double[] delta = {end.field_1352 - start.field_1352, end.field_1351 - start.field_1351, end.field_1350 - start.field_1350};
		double[] low = {min.field_1352, min.field_1351, min.field_1350};
		double[] high = {max.field_1352, max.field_1351, max.field_1350};
		double enter = 0.0;
		double exit = 1.0;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-9) {
				if (from[axis] < low[axis] || from[axis] > high[axis]) return Optional.empty();
				continue;
			}
			double first = (low[axis] - from[axis]) / delta[axis];
			double second = (high[axis] - from[axis]) / delta[axis];
			enter = Math.max(enter, Math.min(first, second));
			exit = Math.min(exit, Math.max(first, second));
		}
		// A start inside the box gives enter 0 and so returns the start itself; Minecraft's box
		// raycast finds no entering face there and returns empty.
		return enter > exit ? Optional.empty() : Optional.of(start.method_35590(end, enter));
	}
}
