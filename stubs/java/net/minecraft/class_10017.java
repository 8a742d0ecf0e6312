// Stand-in for the host (Minecraft): an entity's state extracted for drawing.
package net.minecraft;

public record class_10017(String type, class_243 position, float yaw, float pitch, boolean glowing) {
}
