// Stand-in for the host (Minecraft): the packet saying an entity took damage.
package net.minecraft;

public record class_8143(int comp_1267) {
}
