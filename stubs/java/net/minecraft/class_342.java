// Stand-in for the host (Minecraft): a text field that takes typed characters its filter allows.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder;
	private Predicate<String> textPredicate = text -> true;
	private Consumer<String> changedListener;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public void method_1890(Predicate<String> textPredicate) {
		this.textPredicate = textPredicate;
	}

	public void method_1852(String text) {
		if (!textPredicate.test(text)) return;
		this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		if (changedListener != null) changedListener.accept(this.text);
	}

	public void method_1863(Consumer<String> changedListener) {
		this.changedListener = changedListener;
	}

	public void erase() {
		if (!text.isEmpty()) method_1852(text.substring(0, text.length() - 1));
	}

	/**
	 * Stands in for keyboard input: each character goes through the setter, and characters past
	 * the length limit are dropped, with no cursor or selection.
	 */
	public void type(String characters) {
		for (char character : characters.toCharArray()) {
			if (text.length() < maxLength) method_1852(text + character);
		}
	}

	@Override
	public void render(class_332 context) {
		context.method_25294(x, y, x + width, y + height, 0xFF000000);
		// The text is centred here, not left-aligned with a cursor as in Minecraft.
		context.method_27534(null, text.isEmpty() && placeholder != null ? placeholder : class_2561.method_43470(text), x + width / 2, y + 6, 0xFFE0E0E0);
	}
}
