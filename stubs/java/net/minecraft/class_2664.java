// Stand-in for the host (Minecraft): the explosion packet.
package net.minecraft;

public record class_2664(class_243 comp_2883, float comp_4594, class_6880<class_3414> comp_2886) {
}
