// Stand-in for the host (Minecraft): the result of an interaction; only pass is used.
package net.minecraft;

public enum class_1269 {
	field_5811
}
