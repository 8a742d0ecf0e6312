// Stand-in for the host (Minecraft): the death screen.
package net.minecraft;

public class class_418 extends class_437 {
	public class_418(class_2561 message) {
		super(message);
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float tickDelta) {
		// A flat fill, where Minecraft's death screen draws a red gradient.
		context.method_25294(0, 0, field_22789, field_22790, 0x60500000);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
		method_25420(context, mouseX, mouseY, tickDelta);
		context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, tickDelta);
	}
}
