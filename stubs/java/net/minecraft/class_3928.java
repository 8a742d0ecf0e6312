// Stand-in for the host (Minecraft): the screen shown while a world loads.
package net.minecraft;

public class class_3928 extends class_437 {
	public class_3928() {
		super(class_2561.method_43470("Loading terrain"));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
		context.method_25294(0, 0, field_22789, field_22790, 0xFF2B1E16);
		context.method_27534(field_22793, field_22785, field_22789 / 2, field_22790 / 2, 0xFFFFFFFF);
	}
}
