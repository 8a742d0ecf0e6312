// Stand-in for the host (Minecraft): a screen holding widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	protected class_327 field_22793;
	public int field_22789;
	public int field_22790;
	private final List<class_339> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		// A new, empty text renderer on each call, where Minecraft hands over the client's own.
		this.field_22793 = new class_327();
		this.field_22789 = width;
		this.field_22790 = height;
		method_41843();
	}

	protected void method_25426() {
	}

	protected void method_41843() {
		children.clear();
		method_25426();
	}

	protected <T extends class_339> T method_37063(T child) {
		children.add(child);
		return child;
	}

	public List<class_339> children() {
		return List.copyOf(children);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
		for (class_339 child : children) {
			child.render(context);
		}
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
		context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}
}
