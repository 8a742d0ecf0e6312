/*
 * Lets other mod code call the renderer's method_62904 to set a post effect by identifier, and
 * read its boolean field_4013.
 */
package com.alvifen.kinetica.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererAccess {
	@Invoker("method_62904")
	void kinetica$setPostEffect(class_2960 id);

	@Accessor("field_4013")
	boolean kinetica$isPostEffectActive();
}
