// Stand-in for the host (Minecraft): the 2D draw context; records its fills and texts instead of drawing them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<Fill> fills = new ArrayList<>();
	public final List<String> texts = new ArrayList<>();
	private final int width;
	private final int height;

	public record Fill(int x1, int y1, int x2, int y2, int color) {
	}

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		fills.add(new Fill(x1, y1, x2, y2, color));
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		texts.add(text.getString());
	}
}
