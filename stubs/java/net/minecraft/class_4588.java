// Stand-in for the host (Minecraft): a vertex consumer; records each vertex, transformed, with its colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class class_4588 {
	public final List<Vertex> vertices = new ArrayList<>();

	public record Vertex(Vector3f position, int red, int green, int blue, int alpha) {
	}

	public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
		vertices.add(new Vertex(matrix.transformPosition(new Vector3f(x, y, z)), 0, 0, 0, 0));
		return this;
	}

	public class_4588 method_1336(int red, int green, int blue, int alpha) {
		vertices.set(vertices.size() - 1, new Vertex(vertices.getLast().position(), red, green, blue, alpha));
		return this;
	}
}
