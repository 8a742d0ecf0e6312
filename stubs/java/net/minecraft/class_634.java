// Stand-in for the host (Minecraft): the client network handler; each packet does only its plain part here.
package net.minecraft;

public class class_634 {
	private final class_310 client;

	public class_634(class_310 client) {
		this.client = client;
	}

	public void method_49034(class_8143 packet) {
		if (client.field_1687.method_8469(packet.comp_1267()) instanceof class_1309 living) living.field_6235 = 10;
	}

	public void method_11124(class_2664 packet) {
		class_243 center = packet.comp_2883();
		client.field_1687.method_8486(center.field_1352, center.field_1351, center.field_1350, packet.comp_2886().comp_349(), class_3419.field_15245, 4.0F, 1.0F, false);
	}

	public void method_11136(class_2626 packet) {
		client.field_1687.method_8501(packet.method_11309(), packet.method_11308());
	}

	public void method_11100(class_2637 packet) {
		packet.method_30621(client.field_1687::method_8501);
	}

	public void method_11146(class_2767 packet) {
		client.field_1687.method_8486(packet.method_11890(), packet.method_11889(), packet.method_11893(), packet.method_11894().comp_349(),
				packet.method_11888(), packet.method_11891(), packet.method_11892(), true);
	}

	// Status effects such as the totem animation are not stood in. As in the host, a packet read off the game thread is handed to it.
	public void method_11148(class_2663 packet) {
		if (!client.method_18854()) {
			client.execute(() -> method_11148(packet));
			return;
		}
		packet.method_11469(client.field_1687);
	}
}
