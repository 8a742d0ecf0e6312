// Stand-in for the host (Minecraft): a key binding that counts presses until they are read.
package net.minecraft;

public class class_304 {
	private final String translationKey;
	private final int code;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
	}

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	public void press(int keyCode) {
		if (keyCode == code) timesPressed++;
	}

	public String method_1431() {
		return translationKey;
	}

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
