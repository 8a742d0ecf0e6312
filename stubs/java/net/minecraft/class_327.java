// Stand-in for the host (Minecraft): the text renderer that widgets are handed; no glyphs are drawn.
package net.minecraft;

public final class class_327 {
}
