// Stand-in for the host (Minecraft): a stack of transform matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public final class class_4587 {
	private final Deque<class_4665> stack = new ArrayDeque<>();

	public class_4587() {
		stack.push(new class_4665(new Matrix4f()));
	}

	public class_4665 method_23760() {
		return stack.peek();
	}

	public void method_22903() {
		stack.push(new class_4665(new Matrix4f(stack.peek().method_23761())));
	}

	public void method_22909() {
		stack.pop();
	}

	public void method_22905(float x, float y, float z) {
		stack.peek().method_23761().scale(x, y, z);
	}

	public void method_22904(double x, double y, double z) {
		stack.peek().method_23761().translate((float) x, (float) y, (float) z);
	}

	/**
	 * Holds only the position matrix, while Minecraft's entry also carries a normal matrix that
	 * scaling updates.
	 */
	public static final class class_4665 {
		private final Matrix4f matrix;

		class_4665(Matrix4f matrix) {
			this.matrix = matrix;
		}

		public Matrix4f method_23761() {
			return matrix;
		}
	}
}
