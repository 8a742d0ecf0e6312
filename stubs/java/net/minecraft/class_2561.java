// Stand-in for the host (Minecraft): a text with a style.
package net.minecraft;

public final class class_2561 {
	private final String text;
	private class_2583 style = class_2583.field_24360;

	private class_2561(String text) {
		this.text = text;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public static class_2561 method_43473() {
		return new class_2561("");
	}

	public class_2561 method_10862(class_2583 style) {
		this.style = style;
		return this;
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		// Gives the bare text; Minecraft's toString shows the text's structure.
		return text;
	}
}
