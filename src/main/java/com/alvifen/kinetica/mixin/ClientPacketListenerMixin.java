/*
 * Turns incoming explosion, block-update, sound, damage and entity-event packets into calls on
 * CombatState, KineticaClient and the crystal cosmetic. The block-update handlers record positions
 * that became the anchor block, or stopped being one, in two insertion-ordered maps capped at 64
 * entries and stamped with System.nanoTime. The explosion handler later consumes entries near a
 * blast center to decide whether the blast counts as an anchor blast. Anchor blasts from both
 * explosion and sound packets go through one effect routine that drops repeats, and
 * kinetica$lastBlastAccent throttles accent sounds from every path to one per 90 ms.
 */
package com.alvifen.kinetica.mixin;

import com.alvifen.kinetica.CombatState;
import com.alvifen.kinetica.KineticaClient;
import com.alvifen.kinetica.KineticaSounds;
import com.alvifen.kinetica.PlaytesterCrystalCosmetic;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2663;
import net.minecraft.class_2664;
import net.minecraft.class_2680;
import net.minecraft.class_2767;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_634;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_634.class)
public abstract class ClientPacketListenerMixin {
	/**
	 * Maps a position to the nanoTime it last became the anchor block. Because put on an existing
	 * key keeps its original slot, iteration order is first-insertion order, which the trimming
	 * loops rely on.
	 */
	private static final Map<class_2338, Long> kinetica$knownAnchors = new LinkedHashMap<>();
	/**
	 * Positions where a known or currently present anchor was replaced by another state, stamped
	 * with the nanoTime of that update.
	 */
	private static final Map<class_2338, Long> kinetica$removedAnchors = new LinkedHashMap<>();
	/**
	 * Wall-clock milliseconds of the last accent sound, shared by the vanilla layering branch and
	 * kinetica$playEnhancedExplosion so both keep the same 90 ms gap.
	 */
	private static long kinetica$lastBlastAccent;
	/**
	 * Both values are set only when an anchor effect actually fires, and are used only for
	 * duplicate suppression. The position stays null until the first effect.
	 */
	private static long kinetica$lastAnchorEffectAt;
	private static class_243 kinetica$lastAnchorEffectPosition;

	@Inject(method = "method_49034", at = @At("TAIL"))
	private void kinetica$onPlayerDamageEvent(class_8143 packet, CallbackInfo callbackInfo) {
		class_310 client = class_310.method_1551();
		// Damage to any entity other than the local player, matched by entity id, is ignored.
		if (!callbackInfo.isCancelled() && client.field_1724 != null && packet.comp_1267() == client.field_1724.method_5628()) {
			KineticaClient.playerDamageEvent();
		}
	}

	@Inject(method = "method_11124", at = @At("TAIL"))
	private void kinetica$onExplosion(class_2664 packet, CallbackInfo callbackInfo) {
		if (callbackInfo.isCancelled()) {
			return;
		}

		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return;
		class_243 center = packet.comp_2883();
		// The cosmetic hook sees every blast, before any anchor or crystal filtering or the
		// distance cut.
		PlaytesterCrystalCosmetic.onExplosion(center, packet.comp_4594());
		// Because || short-circuits, the anchor maps are consumed only when the blast sound does
		// not match field_23117's id.
		boolean anchor = packet.comp_2886().comp_349().comp_3319().equals(class_3417.field_23117.comp_349().comp_3319())
				|| kinetica$consumeNearbyAnchor(client, center);
		// A blast that is neither an anchor blast nor matched as a crystal blast stops here.
		// Anything more than 32 blocks from the player stops at the distance check below.
		if (!anchor && !KineticaClient.matchesCrystalBlast(center)) return;
		double distance = center.method_1022(client.field_1724.method_73189());
		if (distance > 32.0) return;
		if (anchor) {
			kinetica$triggerAnchorEffect(client, center, packet.comp_4594());
			return;
		}
		if (!KineticaClient.matchesCrystalBlast(center)) return;
		class_243 relative = center.method_1020(client.field_1724.method_73189());
		class_243 look = client.field_1724.method_5720();
		// Horizontal cross product: which side of the view the blast is on
		float direction = (float) (relative.field_1352 * look.field_1350 - relative.field_1350 * look.field_1352);
		// Relative is not normalized, so the value saturates quickly. For example, a blast at
		// relative (3, _, 0) with look (0, _, 1) gives 3*1 - 0*0 = 3, clamped to 1.
		direction = Math.max(-1f, Math.min(1f, direction));
		CombatState.blast((float) distance, packet.comp_4594(), direction);
		KineticaClient.crystalExplosion(center, packet.comp_4594());
		// Enhanced mode replaces the vanilla-sound layering. Otherwise up to three vanilla sounds
		// play within 18 blocks, as one batch per 90 ms.
		if (CombatState.enhancedExplosionSounds) {
			kinetica$playEnhancedExplosion(client, center, distance);
		} else if (client.field_1687 != null && distance < 18.0 && CombatState.settingsAudio > 0.0f && CombatState.settingsBlastLayers > 0.0f && System.currentTimeMillis() - kinetica$lastBlastAccent > 90L) {
			// Falls linearly from 1 at the center to 0 at 18 blocks. At distance 9 it is 0.5, so
			// with both settings at 1 the first layer plays at volume 0.08.
			float proximity = 1.0f - (float) distance / 18.0f;
			float volume = proximity * CombatState.settingsAudio * CombatState.settingsBlastLayers;
			client.field_1687.method_8486(center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15245, volume * 0.16f, 0.58f, false);
			// Within 8 blocks, a lower-pitched second layer and a sound at the player's own
			// position are added.
			if (distance < 8.0) {
				client.field_1687.method_8486(center.field_1352, center.field_1351, center.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15245, volume * 0.09f, 0.42f, false);
				client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(), class_3417.field_26980, class_3419.field_15248, volume * 0.08f, 1.80f, false);
			}
			kinetica$lastBlastAccent = System.currentTimeMillis();
		}
	}

	@Inject(method = "method_11136", at = @At("HEAD"))
	private void kinetica$trackAnchorRemoval(class_2626 packet, CallbackInfo callbackInfo) {
		class_310 client = class_310.method_1551();
		// Skips the network-thread call, so world state is read only on the game thread.
		if (client.field_1687 == null || !client.method_18854()) return;
		if (callbackInfo.isCancelled()) return;
		// Runs at HEAD on the game thread, while the world still holds the replaced block.
		kinetica$recordAnchorUpdate(client, packet.method_11309(), packet.method_11308());
	}

	@Inject(method = "method_11100", at = @At("HEAD"))
	private void kinetica$trackAnchorSectionUpdates(class_2637 packet, CallbackInfo callbackInfo) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || !client.method_18854()) return;
		if (callbackInfo.isCancelled()) return;
		// Every position and state pair in the section packet goes through the same recording as a
		// single update, while the world still shows the old blocks.
		packet.method_30621((position, state) -> kinetica$recordAnchorUpdate(client, position, state));
	}

	@Inject(method = "method_11146", at = @At("TAIL"))
	private void kinetica$onSoundEvent(class_2767 packet, CallbackInfo callbackInfo) {
		if (callbackInfo.isCancelled()) return;
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return;
		// The anchor sound alone triggers the effect within 32 blocks, with a fixed radius of 5.0.
		// If an explosion packet reports the same blast, kinetica$triggerAnchorEffect drops the
		// second report.
		if (packet.method_11894().comp_349().comp_3319().equals(class_3417.field_23117.comp_349().comp_3319())) {
			class_243 center = new class_243(packet.method_11890(), packet.method_11889(), packet.method_11893());
			if (center.method_1022(client.field_1724.method_73189()) <= 32.0) {
				kinetica$triggerAnchorEffect(client, center, 5.0f);
			}
			return;
		}
		// Otherwise, only a sound in category field_15248 whose id equals field_46945's id, heard
		// within 10 blocks (squared distance 100), counts as a pearl teleport.
		if (packet.method_11888() != class_3419.field_15248) return;
		if (!packet.method_11894().comp_349().comp_3319().equals(class_3417.field_46945.comp_3319())) return;
		double dx = packet.method_11890() - client.field_1724.method_23317();
		double dy = packet.method_11889() - client.field_1724.method_23318();
		double dz = packet.method_11893() - client.field_1724.method_23321();
		if (dx * dx + dy * dy + dz * dz <= 100.0) {
			CombatState.pearlTeleport();
		}
	}

	/**
	 * Side direction is computed as in the crystal path. CombatState and KineticaClient both get
	 * the distance, the radius and the side.
	 */
	private static void kinetica$triggerAnchorEffect(class_310 client, class_243 center, float blastRadius) {
		long now = System.nanoTime();
		// Skip duplicates reported within 150 ms at nearly the same position
		if (kinetica$lastAnchorEffectPosition != null && now - kinetica$lastAnchorEffectAt < 150_000_000L && kinetica$lastAnchorEffectPosition.method_1025(center) < 2.25) {
			return;
		}
		class_243 relative = center.method_1020(client.field_1724.method_73189());
		class_243 look = client.field_1724.method_5720();
		float direction = (float) (relative.field_1352 * look.field_1350 - relative.field_1350 * look.field_1352);
		direction = Math.max(-1f, Math.min(1f, direction));
		CombatState.anchorBlast((float) center.method_1022(client.field_1724.method_73189()), blastRadius, direction);
		KineticaClient.anchorExplosion(center, blastRadius);
		// When enhanced sounds are off, anchor blasts get no vanilla accent layering, unlike
		// crystal blasts.
		if (CombatState.enhancedExplosionSounds) {
			kinetica$playEnhancedExplosion(client, center, center.method_1022(client.field_1724.method_73189()));
		}
		// Suppressed repeats return before this point, so the 150 ms window runs from the last
		// effect that fired.
		kinetica$lastAnchorEffectAt = now;
		kinetica$lastAnchorEffectPosition = center;
	}

	/**
	 * Uses the same 18-block linear falloff and 90 ms throttle as the vanilla branch, but plays
	 * one custom sound at the full computed volume and pitch 1.0.
	 */
	private static void kinetica$playEnhancedExplosion(class_310 client, class_243 center, double distance) {
		long now = System.currentTimeMillis();
		if (client.field_1687 == null || distance >= 18.0 || CombatState.settingsAudio <= 0.0f || CombatState.settingsBlastLayers <= 0.0f || now - kinetica$lastBlastAccent <= 90L) return;
		float proximity = 1.0f - (float) distance / 18.0f;
		float volume = proximity * CombatState.settingsAudio * CombatState.settingsBlastLayers;
		client.field_1687.method_8486(center.field_1352, center.field_1351, center.field_1350, KineticaSounds.ENHANCED_EXPLOSION, class_3419.field_15245, volume, 1.0f, false);
		kinetica$lastBlastAccent = now;
	}

	@Inject(method = "method_11148", at = @At("HEAD"))
	private void kinetica$onEntityEvent(class_2663 packet, CallbackInfo callbackInfo) {
		if (callbackInfo.isCancelled()) return;
		class_310 client = class_310.method_1551();
		// The host first calls each handler on the network thread and hands the packet on to the game thread
		if (!client.method_18854() || client.field_1724 == null || client.field_1687 == null) return;
		// Only events addressed to the local player entity are handled.
		if (packet.method_11469(client.field_1687) != client.field_1724) return;
		// Entity event 35: totem used, 3: death
		if (packet.method_11470() == 35) {
			CombatState.totem();
		} else if (packet.method_11470() == 3) {
			KineticaClient.beginDeathCinematic();
		}
	}

	private static boolean kinetica$consumeRemovedAnchor(class_243 explosionCenter) {
		long now = System.nanoTime();
		boolean matched = false;
		// Uses |= rather than ||, so both maps are pruned of stale and matching entries even when
		// the first one already matched.
		matched |= kinetica$consumeAnchorPositions(kinetica$removedAnchors, explosionCenter, now);
		matched |= kinetica$consumeAnchorPositions(kinetica$knownAnchors, explosionCenter, now);
		return matched;
	}

	private static boolean kinetica$consumeNearbyAnchor(class_310 client, class_243 center) {
		if (kinetica$consumeRemovedAnchor(center)) return true;
		if (client.field_1687 == null) return false;
		// If no recorded entry matched, the code scans the 3x3x3 block cube around the center for
		// an anchor block whose center is within squared distance 4. This scan removes nothing,
		// and it returns false when no world is loaded.
		class_2338 origin = class_2338.method_49638(center);
		for (class_2338 pos : class_2338.method_10094(origin.method_10263() - 1, origin.method_10264() - 1, origin.method_10260() - 1, origin.method_10263() + 1, origin.method_10264() + 1, origin.method_10260() + 1)) {
			if (client.field_1687.method_8320(pos).method_27852(class_2246.field_23152) && class_243.method_24953(pos).method_1025(center) <= 4.0) {
				return true;
			}
		}
		return false;
	}

	private static boolean kinetica$consumeAnchorPositions(Map<class_2338, Long> positions, class_243 center, long now) {
		boolean matched = false;
		Iterator<Map.Entry<class_2338, Long>> anchors = positions.entrySet().iterator();
		while (anchors.hasNext()) {
			// Each entry is visited once. Stale entries and every entry near the center are
			// removed through the iterator, so one blast can consume several anchors.
			var anchor = anchors.next();
			// Entries older than 5 seconds are discarded
			if (now - anchor.getValue() > 5_000_000_000L) {
				anchors.remove();
			} else if (class_243.method_24953(anchor.getKey()).method_1025(center) <= 4.0) {
				anchors.remove();
				matched = true;
			}
		}
		return matched;
	}

	private static void kinetica$recordAnchorUpdate(class_310 client, class_2338 position, class_2680 state) {
		if (client.field_1687 == null) return;
		// Map keys use the immutable form, so later changes to the caller's position object cannot
		// alter stored keys.
		class_2338 immutable = position.method_10062();
		// An anchor placed or refreshed here cancels any pending removal at the same position.
		if (state.method_27852(class_2246.field_23152)) {
			kinetica$knownAnchors.put(immutable, System.nanoTime());
			kinetica$removedAnchors.remove(immutable);
		} else if (kinetica$knownAnchors.remove(immutable) != null || client.field_1687.method_8320(position).method_27852(class_2246.field_23152)) {
			kinetica$removedAnchors.put(immutable, System.nanoTime());
		}
		// Each map is kept at 64 entries by dropping first-inserted keys. A frequently refreshed
		// anchor keeps its early slot and can be evicted first.
		while (kinetica$knownAnchors.size() > 64) {
			Iterator<class_2338> oldest = kinetica$knownAnchors.keySet().iterator();
			oldest.next();
			oldest.remove();
		}
		while (kinetica$removedAnchors.size() > 64) {
			Iterator<class_2338> oldest = kinetica$removedAnchors.keySet().iterator();
			oldest.next();
			oldest.remove();
		}
	}
}
