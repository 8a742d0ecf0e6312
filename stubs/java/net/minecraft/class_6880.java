// Stand-in for the host (Minecraft): a registry entry holding its value.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
