// Stand-in for the host (Minecraft): the hand used.
package net.minecraft;

public enum class_1268 {
	field_5808
}
