/*
 * Client-side combat feedback: it wires keys, a HUD layer, world renderers and an end-of-tick
 * handler into Fabric events, and they all share the static state below. Each tick updates
 * CombatState, credits health drops on entities the local player just attacked as dealt hits,
 * turns health loss into damage pulses, snapshots crystal entities into live and briefly lingering
 * ghost lists, and picks one owned post effect by priority. Static entry points such as
 * crystalExplosion and anchorExplosion queue timed shockwaves. World rendering draws crystal
 * telegraphs and shockwave rings from those lists, while the HUD callback draws the blackout,
 * flashes, rings, markers and indicators.
 */
package com.alvifen.kinetica;

import com.alvifen.kinetica.mixin.GameRendererAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1109;
import net.minecraft.class_12249;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_418;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class KineticaClient implements ClientModInitializer {
	/**
	 * Last health seen per entity id, refreshed by detectEntityHits and pruned each tick to the
	 * entities present that tick; a drop between two readings is the candidate dealt hit.
	 */
	private static final Map<Integer, Float> HEALTH = new HashMap<>();
	/**
	 * Crystals seen on the latest tick, keyed by entity id; each has fadeUntil 0, which
	 * crystalFade treats as fully visible.
	 */
	private static final Map<Integer, CrystalSnapshot> CRYSTALS = new HashMap<>();
	/**
	 * Snapshots of crystals that vanished within range, each kept until its fadeUntil (500 ms
	 * after it vanished) has passed.
	 */
	private static final List<CrystalSnapshot> CRYSTAL_GHOSTS = new ArrayList<>();
	/**
	 * Queued screen-facing shockwaves, capped at 8 with the oldest removed first; a copy-on-write
	 * list lets the render loop iterate while entries are added or expired without a
	 * ConcurrentModificationException.
	 */
	private static final List<ExplosionWave> EXPLOSION_WAVES = new CopyOnWriteArrayList<>();
	/**
	 * Queued ground-level anchor shockwaves, capped at 6 on the same oldest-first rule.
	 */
	private static final List<AnchorWave> ANCHOR_WAVES = new CopyOnWriteArrayList<>();
	/**
	 * Up to 12 live or ghost crystals nearest the player, nearest first; each tick replaces the
	 * whole immutable list rather than changing it, so readers never see a half-built list.
	 */
	private static List<CrystalSnapshot> NEAR_CRYSTALS = List.of();
	/**
	 * Entity id mapped to a wall-clock deadline in milliseconds; a health drop on that entity
	 * before the deadline is credited as a hit dealt by the local player.
	 */
	private static final Map<Integer, Long> PENDING_ATTACKS = new HashMap<>();
	/**
	 * Crystal ids already passed to CombatState.crystalPlaced, so each crystal triggers placement
	 * feedback at most once while it stays loaded.
	 */
	private static final Set<Integer> SEEN_CRYSTALS = new HashSet<>();

	/**
	 * Post-effect ids in the kinetica namespace; updatePostEffect uses that namespace to tell its
	 * own effects from anyone else's.
	 */
	private static final class_2960 COMBAT_EFFECT = class_2960.method_60655("kinetica", "combat");
	private static final class_2960 COMBAT_CLOSE_EFFECT = class_2960.method_60655("kinetica", "combat_close");
	private static final class_2960 COMBAT_FAR_EFFECT = class_2960.method_60655("kinetica", "combat_far");
	private static final class_2960 COMBAT_SOFT_EFFECT = class_2960.method_60655("kinetica", "combat_soft");
	private static final class_2960 COMBAT_FAINT_EFFECT = class_2960.method_60655("kinetica", "combat_faint");
	private static final class_2960 ANCHOR_EFFECT = class_2960.method_60655("kinetica", "anchor");
	private static final class_2960 ANCHOR_SOFT_EFFECT = class_2960.method_60655("kinetica", "anchor_soft");
	private static final class_2960 ANCHOR_FAINT_EFFECT = class_2960.method_60655("kinetica", "anchor_faint");
	private static final class_2960 PEARL_EFFECT = class_2960.method_60655("kinetica", "pearl");
	private static final class_2960 PEARL_SOFT_EFFECT = class_2960.method_60655("kinetica", "pearl_soft");
	private static final class_2960 PEARL_FAINT_EFFECT = class_2960.method_60655("kinetica", "pearl_faint");
	private static final class_2960 HEALTH_EFFECT = class_2960.method_60655("kinetica", "health");
	private static final class_2960 HEALTH_LOW_EFFECT = class_2960.method_60655("kinetica", "health_low");
	private static final class_2960 HEALTH_CRITICAL_EFFECT = class_2960.method_60655("kinetica", "health_critical");
	private static final class_2960 TOTEM_EFFECT = class_2960.method_60655("kinetica", "totem");

	/**
	 * Both are assigned in onInitializeClient before tick is registered, and tick drains their
	 * presses.
	 */
	private static class_304 panicKey;
	private static class_304 settingsKey;

	@Override
	public void onInitializeClient() {
		// Sounds and CombatState.load run before any callback is registered, so the first tick or
		// render already sees the loaded settings.
		KineticaSounds.register();
		CombatState.load();
		// Both bindings share one category; P toggles panic mode and O opens EffectsScreen, as
		// handled in tick.
		class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("kinetica", "main"));
		panicKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kinetica.panic",
				class_3675.class_307.field_1668, GLFW.GLFW_KEY_P, category));
		settingsKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kinetica.settings",
				class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, category));

		// The world renderers run at BEFORE_DEBUG_RENDER in registration order: telegraphs and
		// shockwaves first, then the crystal and dragon cosmetics.
		HudElementRegistry.addFirst(class_2960.method_60655("kinetica", "combat_overlay"), KineticaClient::renderHud);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(KineticaClient::renderCrystalWorld);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(PlaytesterCrystalCosmetic::render);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(PlaytesterDragonCosmetic::render);
		ClientEntityEvents.ENTITY_LOAD.register(PlaytesterCrystalCosmetic::onEntityLoad);
		ClientEntityEvents.ENTITY_UNLOAD.register(PlaytesterCrystalCosmetic::onEntityUnload);
		ClientPreAttackCallback.EVENT.register(PlaytesterCrystalCosmetic::onClientPreAttack);
		// Remember entities the local player just attacked so health drops can be credited as dealt hits
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (player == class_310.method_1551().field_1724) {
				// The deadline is 500 ms ahead; attacking the same entity again overwrites it, so
				// only the latest attack's window counts.
				PENDING_ATTACKS.put(entity.method_5628(), System.currentTimeMillis() + 500L);
			}
			return class_1269.field_5811;
		});
		ClientTickEvents.END_CLIENT_TICK.register(KineticaClient::tick);
		PlaytesterCrystalCosmetic.initialize();
		PlaytesterDragonCosmetic.initialize();
	}

	/**
	 * Checks the live crystals first, then the ghosts, against the same 36.0 limit on method_1025,
	 * so a blast can still match a crystal that left CRYSTALS within the last 500 ms.
	 */
	public static boolean matchesCrystalBlast(class_243 center) {
		for (CrystalSnapshot crystal : CRYSTALS.values()) {
			if (crystal.position.method_1025(center) <= 36.0D) {
				return true;
			}
		}
		for (CrystalSnapshot crystal : CRYSTAL_GHOSTS) {
			if (crystal.position.method_1025(center) <= 36.0D) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets deathEchoStage so playDeathEcho replays its echoes from the first one;
	 * deathEffectActive stops tick from restarting the sequence while health stays at or below
	 * zero.
	 */
	public static void beginDeathCinematic() {
		CombatState.beginDeath();
		deathEffectActive = true;
		deathEchoStage = 0;
	}

	/**
	 * Radius is 3.5 + 2.4 × power before method_15363 applies the 4f and 12f bounds: power 3 gives
	 * 10.7, power 0 gives 3.5 before bounding. Each wave lives 500 ms, and a ninth wave evicts the
	 * oldest one.
	 */
	public static void crystalExplosion(class_243 center, float power) {
		float radius = class_3532.method_15363(3.5f + power * 2.4f, 4f, 12f);
		EXPLOSION_WAVES.add(new ExplosionWave(center, System.nanoTime() + 500_000_000L, radius));
		while (EXPLOSION_WAVES.size() > 8) {
			EXPLOSION_WAVES.remove(0);
		}
	}

	/**
	 * Uses a fixed radius, 2.8 in combat and 2.0 otherwise, in the same list and under the same
	 * cap as crystalExplosion.
	 */
	public static void crystalPetExplosion(class_243 center, boolean combat) {
		float radius = combat ? 2.8f : 2.0f;
		EXPLOSION_WAVES.add(new ExplosionWave(center, System.nanoTime() + 500_000_000L, radius));
		while (EXPLOSION_WAVES.size() > 8) {
			EXPLOSION_WAVES.remove(0);
		}
	}

	/**
	 * Radius is (8 + 4 × power) times settingsAnchorWaveSize with bounds 2f and 36f, so power 5 at
	 * size 1 gives 28; the oldest wave beyond six is dropped.
	 */
	public static void anchorExplosion(class_243 center, float power) {
		float radius = class_3532.method_15363((8f + power * 4f) * CombatState.settingsAnchorWaveSize, 2f, 36f);
		ANCHOR_WAVES.add(new AnchorWave(center, System.nanoTime() + 500_000_000L, radius));
		while (ANCHOR_WAVES.size() > 6) {
			ANCHOR_WAVES.remove(0);
		}
	}

	public static float deathBlackout() {
		return CombatState.deathBlackout();
	}

	/**
	 * Reports a fixed amount of 2 with side 0 through the same 150 ms throttle that health-drop
	 * detection uses, so a report and a health drop arriving together make a single pulse.
	 */
	public static void playerDamageEvent() {
		applyPlayerDamagePulse(2f, 0f);
	}

	private static void applyPlayerDamagePulse(float damageAmount, float direction) {
		long timestamp = System.nanoTime();
		// Ignore pulses arriving within 150 ms of the previous one
		if (timestamp - lastDamagePulseAt < 150_000_000L) return;
		// The timestamp moves only when a pulse is accepted: reports every 100 ms starting at 0
		// are accepted at 0, 200 and 400 ms.
		lastDamagePulseAt = timestamp;
		CombatState.hitTaken(damageAmount, direction);
	}

	private static void tick(class_310 client) {
		// CombatState and the cosmetics tick before the no-world early return, so their decay
		// keeps running with no player loaded.
		CombatState.tick();
		PlaytesterCrystalCosmetic.tick(client);
		PlaytesterDragonCosmetic.tick(client);

		long nowNanos = System.nanoTime();
		// Expired waves are removed here by their nanoTime deadline; render code also limits
		// progress to 1 for waves that outlive their deadline between ticks.
		EXPLOSION_WAVES.removeIf(wave -> wave.expiresAt <= nowNanos);
		ANCHOR_WAVES.removeIf(wave -> wave.expiresAt <= nowNanos);

		// With no player or world, all per-world tracking is wiped so entity ids from an old world
		// cannot match a new one. previousHealth goes back to -1 so the first reading afterwards
		// is not compared with stale health. updatePostEffect then requests nothing, which removes
		// any kinetica effect.
		if (client.field_1724 == null || client.field_1687 == null) {
			playDeathEcho(client);
			HEALTH.clear();
			CRYSTALS.clear();
			CRYSTAL_GHOSTS.clear();
			NEAR_CRYSTALS = List.of();
			SEEN_CRYSTALS.clear();
			PENDING_ATTACKS.clear();
			previousHealth = -1f;
			updatePostEffect(client);
			return;
		}

		// Draining every queued press means two presses in one tick toggle panic twice and cancel
		// out.
		while (panicKey.method_1436()) {
			CombatState.panic = !CombatState.panic;
		}
		// Each queued press opens a new EffectsScreen and passes the current field_1755 screen to
		// it.
		while (settingsKey.method_1436()) {
			client.method_1507(new EffectsScreen(client.field_1755));
		}

		// The cinematic starts once when health reaches zero; a positive reading clears
		// deathEffectActive, so a later death can start it again.
		float health = client.field_1724.method_6032();
		if (health <= 0f && !deathEffectActive) beginDeathCinematic();
		else if (health > 0f) deathEffectActive = false;
		playDeathEcho(client);
		// The -1 sentinel skips the first reading after a reset. Otherwise a drop from 20 to 14
		// sends 6 with the side from inferDamageSide.
		if (previousHealth >= 0f && health < previousHealth) {
			float damageAmount = previousHealth - health;
			applyPlayerDamagePulse(damageAmount, inferDamageSide(client));
		}
		previousHealth = health;

		long now = System.currentTimeMillis();
		// Math.max keeps the divisor at least 1 so a zero max health cannot divide by zero.
		float hpRatio = health / Math.max(1f, client.field_1724.method_6063());
		// The heartbeat needs health below 30%, at least 1050 ms since the last beat, panic off
		// and both volume settings positive. At a ratio of 0.1 the base volume is 0.12 + 0.2 × 0.5
		// = 0.22 before the settings scale it. Pitch starts at 0.82 and adds 0.18 times
		// method_43057.
		if (hpRatio < 0.3f && now - lastHeartbeat > 1050L && !CombatState.panic && CombatState.settingsAudio > 0f && CombatState.settingsHeartbeat > 0f) {
			client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
					class_3417.field_38068, class_3419.field_15248,
					(0.12f + (0.3f - hpRatio) * 0.5f) * CombatState.settingsAudio * CombatState.settingsHeartbeat,
					0.82f + client.field_1724.method_59922().method_43057() * 0.18f, false);
			lastHeartbeat = now;
		}

		// The post effect is chosen last so it sees the pulses raised by this tick's damage, hits
		// and crystals.
		detectEntityHits(client);
		detectCrystals(client);
		updatePostEffect(client);
	}

	private static float inferDamageSide(class_310 client) {
		// With no entity from method_6065 there is no direction, and 0 is returned.
		if (client.field_1724.method_6065() == null) return 0f;
		// The vector points from the attacker to the player and is not normalized, so the side
		// value grows with distance.
		class_243 direction = client.field_1724.method_73189().method_1020(client.field_1724.method_6065().method_73189());
		// Horizontal cross product of the hit direction and the look vector tells left from right
		float side = (float) (direction.field_1352 * client.field_1724.method_5720().field_1350 - direction.field_1350 * client.field_1724.method_5720().field_1352);
		// Example: direction (3, 0, 0) with look (0, 0, 1) gives 3 × 1 − 0 = 3, which the bounds
		// reduce to 1; renderDamageDirection later uses only the sign of the stored direction.
		return class_3532.method_15363(side, -1f, 1f);
	}

	private static void detectEntityHits(class_310 client) {
		Set<Integer> active = new HashSet<>();
		// Only class_1309 entities other than the local player are tracked.
		for (class_1297 entity : client.field_1687.method_18112()) {
			if (!(entity instanceof class_1309 living) || entity == client.field_1724) continue;
			int id = entity.method_5628();
			active.add(id);
			float current = living.method_6032();
			// put both stores the new reading and returns the old one, so a newly seen entity
			// (previous null) is never credited on its first tick.
			Float previous = HEALTH.put(id, current);
			Long expiresAt = PENDING_ATTACKS.get(id);
			// A drop counts only when the pending deadline has not passed: with an attack at t, a
			// drop seen at t + 300 ms is credited and one at t + 600 ms is not. Removing the entry
			// afterwards means one attack credits at most one drop.
			if (previous != null && current < previous && expiresAt != null && expiresAt >= System.currentTimeMillis()) {
				CombatState.hitDealt(previous - current);
				PENDING_ATTACKS.remove(id);
			}
			if (living.method_29504()) PENDING_ATTACKS.remove(id);
		}
		// Entities not seen this tick lose their reading, and expired deadlines are dropped so the
		// map stays bounded.
		HEALTH.keySet().retainAll(active);
		PENDING_ATTACKS.values().removeIf(expires -> expires < System.currentTimeMillis());
	}

	private static void playDeathEcho(class_310 client) {
		// Runs only during a death started by beginDeathCinematic, and only in the first 1.2 s of
		// CombatState's death timer.
		if (!deathEffectActive) return;
		float elapsed = CombatState.deathElapsedSeconds();
		if (elapsed < 0f || elapsed >= 1.2f || CombatState.settingsAudio <= 0f) return;
		// Echo offsets in milliseconds from the start of the death; deathEchoStage points at the
		// next echo due.
		int[] delays = {90, 220, 410, 650};
		// The loop catches up when ticks run late: a first call at 250 ms plays the 90 and 220 ms
		// echoes together. Volumes fall as 0.13, 0.065, about 0.043 and 0.0325, and pitches as
		// 0.68, 0.59, 0.50 and 0.41.
		while (deathEchoStage < delays.length && elapsed * 1000f >= delays[deathEchoStage]) {
			float volume = 0.13f / (deathEchoStage + 1f) * CombatState.settingsAudio;
			float pitch = 0.68f - deathEchoStage * 0.09f;
			client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15115, volume, pitch));
			deathEchoStage++;
		}
	}

	private static void detectCrystals(class_310 client) {
		// Built fresh each tick and swapped into CRYSTALS only after ghost detection has compared
		// it with the previous tick's map.
		Map<Integer, CrystalSnapshot> current = new HashMap<>();
		float threat = 0f;
		for (class_1297 entity : client.field_1687.method_18112()) {
			if (!(entity instanceof class_1511 crystal)) continue;
			int id = crystal.method_5628();
			CrystalSnapshot snapshot = new CrystalSnapshot(crystal.method_73189(), crystal.field_6012, 0L);
			current.put(id, snapshot);
			double distance = crystal.method_5739(client.field_1724);
			// Threat is 1 − distance / 14 within its bounds and takes the nearest crystal's value:
			// a crystal 7 blocks away gives 0.5, and one at 14 or more gives 0. It stays 0 when
			// there are no crystals.
			threat = Math.max(threat, 1f - class_3532.method_15363((float) distance / 14f, 0f, 1f));
			// An id is marked seen whether or not it was in range, so a crystal first seen beyond
			// the 400.0 method_5858 limit never reports a placement, even if it later comes
			// closer.
			if (!SEEN_CRYSTALS.contains(id) && crystal.method_5858(client.field_1724) <= 400.0)
				CombatState.crystalPlaced((float) distance);
			SEEN_CRYSTALS.add(id);
		}
		long now = System.nanoTime();
		// Crystals that vanished nearby linger briefly as fading ghosts
		for (Map.Entry<Integer, CrystalSnapshot> entry : CRYSTALS.entrySet()) {
			// A crystal counts as vanished when its id from last tick is missing now; it becomes a
			// ghost only within the 400.0 limit, and it keeps its last position and tick.
			if (!current.containsKey(entry.getKey())
					&& entry.getValue().position.method_1025(client.field_1724.method_73189()) <= 400.0)
				CRYSTAL_GHOSTS.add(new CrystalSnapshot(entry.getValue().position, entry.getValue().tick, now + 500_000_000L));
		}
		// Pruning runs after new ghosts are added, and their 500 ms deadline means they survive
		// this pass.
		CRYSTAL_GHOSTS.removeIf(crystal -> crystal.fadeUntil <= now);

		// CRYSTALS is cleared and refilled, never replaced, so it stays the same map object for
		// matchesCrystalBlast.
		CRYSTALS.clear();
		CRYSTALS.putAll(current);
		class_243 playerPosition = client.field_1724.method_73189();
		// Live crystals and ghosts within the 400.0 limit are merged, sorted by method_1025 from
		// the player, ascending, and cut to the 12 nearest.
		NEAR_CRYSTALS = Stream.concat(current.values().stream(), CRYSTAL_GHOSTS.stream())
				.filter(crystal -> crystal.position.method_1025(playerPosition) <= 400.0)
				.sorted(Comparator.comparingDouble(crystal -> crystal.position.method_1025(playerPosition)))
				.limit(12).toList();
		// Ids no longer present are forgotten, so a crystal that unloads and comes back under the
		// same id is reported again.
		SEEN_CRYSTALS.retainAll(current.keySet());
		CombatState.crystalThreat = threat;
	}

	private static void updatePostEffect(class_310 client) {
		// Stays null, which means no effect wanted, when the player or world is missing or
		// settingsVisual is not positive.
		class_2960 requested = null;
		// The first matching case wins: totem, anchor, pearl, blast, then three health bands, with
		// every pulse needing more than 0.04.
		if (client.field_1724 != null && client.field_1687 != null && CombatState.settingsVisual > 0f) {
			float health = client.field_1724.method_6032() / Math.max(1f, client.field_1724.method_6063());
			// For anchor and pearl, a pulse above 0.66 selects the full effect and one above 0.32
			// the soft one, so 0.5 picks soft. For blast, below 0.14 is faint and below 0.38 is
			// soft; above that, proximity over 0.62 picks close, under 0.25 picks far, and
			// anything else picks the plain effect. Health 5 of 20 is 0.25, which picks
			// HEALTH_EFFECT.
			if (CombatState.settingsTotem > 0f && CombatState.totemPulse > 0.04f) requested = TOTEM_EFFECT;
			else if (CombatState.settingsAnchor > 0f && CombatState.anchorPulse > 0.04f) requested = CombatState.anchorPulse > 0.66f ? ANCHOR_EFFECT : CombatState.anchorPulse > 0.32f ? ANCHOR_SOFT_EFFECT : ANCHOR_FAINT_EFFECT;
			else if (CombatState.settingsPearl > 0f && CombatState.pearlPulse > 0.04f) requested = CombatState.pearlPulse > 0.66f ? PEARL_EFFECT : CombatState.pearlPulse > 0.32f ? PEARL_SOFT_EFFECT : PEARL_FAINT_EFFECT;
			else if (CombatState.settingsBlast > 0f && CombatState.blastPulse > 0.04f) requested = CombatState.blastPulse < 0.14f ? COMBAT_FAINT_EFFECT
					: CombatState.blastPulse < 0.38f ? COMBAT_SOFT_EFFECT
					: CombatState.blastProximity > 0.62f ? COMBAT_CLOSE_EFFECT
					: CombatState.blastProximity < 0.25f ? COMBAT_FAR_EFFECT : COMBAT_EFFECT;
			else if (CombatState.settingsHealth > 0f && health <= 0.1f) requested = HEALTH_CRITICAL_EFFECT;
			else if (CombatState.settingsHealth > 0f && health <= 0.2f) requested = HEALTH_LOW_EFFECT;
			else if (CombatState.settingsHealth > 0f && health <= 0.3f) requested = HEALTH_EFFECT;
		}
		// An effect counts as owned when its id's namespace is kinetica.
		class_2960 active = client.field_1773.method_62906();
		boolean ownedEffect = active != null && active.method_12836().equals("kinetica");
		// Never replace a post effect that belongs to someone else
		if (active != null && !ownedEffect) return;
		// The same id is skipped only while the accessor reports it running; if it has stopped,
		// the same id is set again.
		if (Objects.equals(active, requested) && (requested == null || ((GameRendererAccess) client.field_1773).kinetica$isPostEffectActive())) return;
		if (requested == null) {
			// Clearing happens only when the active effect is owned, so an empty slot is left
			// alone.
			if (ownedEffect) client.field_1773.method_62905();
		} else {
			((GameRendererAccess) client.field_1773).kinetica$setPostEffect(requested);
		}
	}

	private static void renderCrystalWorld(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		// Each layer needs data and at least one positive setting; the glow setting alone is
		// enough to enable either kind of wave.
		boolean renderTelegraphs = !NEAR_CRYSTALS.isEmpty() && CombatState.settingsTelegraph > 0f;
		boolean renderWaves = !EXPLOSION_WAVES.isEmpty()
				&& (CombatState.settingsShockwave > 0f || CombatState.settingsShockwaveGlow > 0f);
		boolean renderAnchorWaves = !ANCHOR_WAVES.isEmpty()
				&& (CombatState.settingsAnchorShockwave > 0f || CombatState.settingsShockwaveGlow > 0f);
		if (client.field_1724 == null || client.field_1687 == null
				|| (!renderTelegraphs && !renderWaves && !renderAnchorWaves) || CombatState.panic) return;

		// Everything is drawn relative to this camera position, which is why drawWorldLine can
		// take a segment's midpoint as the view direction.
		class_243 camera = context.gameRenderer().method_19418().method_71156();
		class_4587 matrices = context.matrices();
		class_4587.class_4665 pose = matrices.method_23760();
		Matrix4f matrix = pose.method_23761();
		// All geometry goes into this one consumer, four vertices per segment, as emitted by
		// drawWorldLine.
		class_4588 vertices = context.consumers().method_73477(class_12249.method_76023());

		if (renderTelegraphs) {
			for (CrystalSnapshot crystal : NEAR_CRYSTALS) {
				class_243 relative = crystal.position.method_1020(camera);
				// The crystal's tick makes wave oscillate, so each telegraph breathes on its own
				// phase.
				float wave = 0.5f + 0.5f * class_3532.method_15374(crystal.tick * 0.12f);
				int alpha = class_3532.method_15340(
						(int) ((35f + wave * 85f) * CombatState.settingsTelegraph * CombatState.performanceScale()),
						0, 150);
				// Alpha is bounded to 0–150 before the fade is applied: wave 1 with both settings
				// at 1 gives 120, and a ghost halfway through its fade gives 60.
				alpha = (int) (alpha * crystalFade(crystal));
				if (alpha <= 0) continue;
				// The cylinder radius swings between 0.72 and 0.82; the rings sit 0.08 and 1.83
				// above the crystal's position.
				float radius = 0.72f + wave * 0.1f;
				float bottom = (float) relative.field_1351 + 0.08f;
				float top = bottom + 1.75f;
				drawCrystalRing(vertices, matrix, pose, (float) relative.field_1352, bottom, (float) relative.field_1350, radius, alpha);
				drawCrystalRing(vertices, matrix, pose, (float) relative.field_1352, top, (float) relative.field_1350, radius, alpha);
				// Four vertical lines a quarter turn apart join the bottom and top rings.
				for (int index = 0; index < 4; index++) {
					double angle = (Math.PI * 0.5D) * index;
					float x = (float) relative.field_1352 + (float) Math.cos(angle) * radius;
					float z = (float) relative.field_1350 + (float) Math.sin(angle) * radius;
					drawCrystalLine(vertices, matrix, pose, x, bottom, z, x, top, z, alpha);
				}
			}
		}

		if (renderWaves) {
			long now = System.nanoTime();
			Vector3fc cameraLeft = context.gameRenderer().method_19418().method_35689();
			Vector3fc cameraUp = context.gameRenderer().method_19418().method_19336();
			for (ExplosionWave wave : EXPLOSION_WAVES) {
				// Progress runs from 0 to 1 over the 500 ms before expiresAt, and the bounds keep
				// late frames at 1.
				float progress = class_3532.method_15363(1f - (wave.expiresAt - now) / 500_000_000f, 0f, 1f);
				// Smoothstep 3p² − 2p³, so the ring starts and ends slowly: p = 0.25 gives 0.15625
				// and p = 0.5 gives 0.5.
				float eased = progress * progress * (3f - 2f * progress);
				float radius = 0.28f + eased * wave.maximumRadius;
				// Brightness fades linearly to zero as the ring reaches full size.
				float waveEnvelope = (1f - progress) * CombatState.performanceScale();
				int alpha = class_3532.method_15340((int) (waveEnvelope * 245f * CombatState.settingsShockwave), 0, 245);
				int glowAlpha = class_3532.method_15340(
						(int) (waveEnvelope * 110f * CombatState.settingsShockwaveGlow), 0, 220);
				class_243 relative = wave.center.method_1020(camera);
				if (CombatState.worldShockwaveMotionBlur) {
					// Five lagging rings, each 4% of the maximum radius further in, with alpha at
					// 5/10 down to 1/10 of the main ring. For a maximum of 10 at radius 5.28, the
					// first sits at 4.88. Math.max keeps every ring at least 0.2.
					for (int blur = 1; blur <= 5; blur++) {
						float blurRadius = Math.max(0.2f, radius - wave.maximumRadius * blur * 0.04f);
						int blurAlpha = alpha * (6 - blur) / 10;
						drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp,
								blurRadius, 255, 236, 210, blurAlpha, 4.5f);
					}
				}
				// Four lagging rings spaced 11% of the maximum radius apart, with alpha at 5/10
				// down to 2/10.
				if (CombatState.worldShockwaveFadingTrail) {
					for (int trail = 1; trail <= 4; trail++) {
						float trailRadius = Math.max(0.2f, radius - wave.maximumRadius * trail * 0.11f);
						int trailAlpha = alpha * (6 - trail) / 10;
						drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp,
								trailRadius, 255, 236, 210, trailAlpha, 4f);
					}
				}
				// The glow pair is a wider outer ring just outside the main one and a cyan inner
				// ring at 72% with half alpha, and both thicken as the glow setting rises.
				if (glowAlpha > 0) {
					float glowScale = CombatState.settingsShockwaveGlow;
					drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp,
							radius + 0.07f, 255, 236, 210, glowAlpha, 4f + glowScale * 2f);
					drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius * 0.72f,
							68, 224, 244, glowAlpha / 2, 2f + glowScale * 1.5f);
				}
				// The main ring is drawn after the blur, trail and glow rings, and its cyan inner
				// echo at 72% of the radius uses half the alpha.
				drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius, 255, 236, 210, alpha, 3f);
				drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius * 0.72f,
						68, 224, 244, alpha / 2, 1.5f);
			}
		}

		if (renderAnchorWaves) {
			long now = System.nanoTime();
			for (AnchorWave wave : ANCHOR_WAVES) {
				// Uses the same 500 ms timing and smoothstep as the explosion waves, but with a
				// larger starting radius of 0.35.
				float progress = class_3532.method_15363(1f - (wave.expiresAt - now) / 500_000_000f, 0f, 1f);
				float eased = progress * progress * (3f - 2f * progress);
				float radius = 0.35f + eased * wave.maximumRadius;
				float waveEnvelope = (1f - progress) * CombatState.performanceScale();
				int alpha = class_3532.method_15340((int) (waveEnvelope * 255f * CombatState.settingsAnchorShockwave), 0, 255);
				int glowAlpha = class_3532.method_15340(
						(int) (waveEnvelope * 110f * CombatState.settingsShockwaveGlow), 0, 220);
				class_243 relative = wave.center.method_1020(camera);
				// The rings sit 0.42 below the wave centre and rise 0.08 over the wave's life.
				float groundY = (float) relative.field_1351 - 0.42f + progress * 0.08f;
				if (CombatState.worldShockwaveMotionBlur) {
					for (int blur = 1; blur <= 5; blur++) {
						float blurRadius = Math.max(0.2f, radius - wave.maximumRadius * blur * 0.04f);
						int blurAlpha = alpha * (6 - blur) / 10;
						drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350,
								blurRadius, 255, 142, 54, blurAlpha, 5.5f);
					}
				}
				if (CombatState.worldShockwaveFadingTrail) {
					for (int trail = 1; trail <= 4; trail++) {
						float trailRadius = Math.max(0.2f, radius - wave.maximumRadius * trail * 0.11f);
						int trailAlpha = alpha * (6 - trail) / 10;
						drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350,
								trailRadius, 255, 142, 54, trailAlpha, 5f);
					}
				}
				if (glowAlpha > 0) {
					float glowScale = CombatState.settingsShockwaveGlow;
					drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350,
							radius + 0.07f, 255, 142, 54, glowAlpha, 4f + glowScale * 2f);
					drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY + 0.035f,
							(float) relative.field_1350, radius * 0.72f, 255, 218, 131, glowAlpha / 2, 2f + glowScale * 1.5f);
				}
				drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350, radius,
						255, 142, 54, alpha, 4f);
				drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY + 0.035f, (float) relative.field_1350,
						radius * 0.72f, 255, 218, 131, alpha / 2, 2f);
				// Eight radial spokes run from 78% to 96% of the radius, on the same height as the
				// main ring.
				for (int index = 0; index < 8; index++) {
					double angle = Math.PI * 2D * index / 8D;
					float innerRadius = radius * 0.78f;
					float outerRadius = radius * 0.96f;
					drawWorldLine(vertices, matrix, pose,
							(float) relative.field_1352 + (float) Math.cos(angle) * innerRadius,
							groundY,
							(float) relative.field_1350 + (float) Math.sin(angle) * innerRadius,
							(float) relative.field_1352 + (float) Math.cos(angle) * outerRadius,
							groundY,
							(float) relative.field_1350 + (float) Math.sin(angle) * outerRadius,
							255, 194, 102, alpha, 2.5f);
				}
			}
		}
	}

	private static void drawAnchorRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose,
			float x, float y, float z, float radius, int red, int green, int blue, int alpha, float lineWidth) {
		// Draws a flat horizontal circle at height y as 64 chords.
		for (int index = 0; index < 64; index++) {
			double firstAngle = Math.PI * 2D * index / 64D;
			double secondAngle = Math.PI * 2D * (index + 1) / 64D;
			drawWorldLine(vertices, matrix, pose, x + (float) Math.cos(firstAngle) * radius, y,
					z + (float) Math.sin(firstAngle) * radius,
					x + (float) Math.cos(secondAngle) * radius, y,
					z + (float) Math.sin(secondAngle) * radius,
					red, green, blue, alpha, lineWidth);
		}
	}

	private static void drawWaveRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose,
			class_243 center, Vector3fc left, Vector3fc up, float radius, int red, int green, int blue, int alpha,
			float lineWidth) {
		// Draws 64 chords in the plane spanned by the camera's left and up vectors, so the ring
		// faces the camera wherever it is looked at from.
		for (int index = 0; index < 64; index++) {
			double firstAngle = Math.PI * 2D * index / 64D;
			double secondAngle = Math.PI * 2D * (index + 1) / 64D;
			// Each point is centre + cos·r·left + sin·r·up.
			float firstX = (float) center.field_1352 + (float) (Math.cos(firstAngle) * radius) * left.x()
					+ (float) (Math.sin(firstAngle) * radius) * up.x();
			float firstY = (float) center.field_1351 + (float) (Math.cos(firstAngle) * radius) * left.y()
					+ (float) (Math.sin(firstAngle) * radius) * up.y();
			float firstZ = (float) center.field_1350 + (float) (Math.cos(firstAngle) * radius) * left.z()
					+ (float) (Math.sin(firstAngle) * radius) * up.z();
			float secondX = (float) center.field_1352 + (float) (Math.cos(secondAngle) * radius) * left.x()
					+ (float) (Math.sin(secondAngle) * radius) * up.x();
			float secondY = (float) center.field_1351 + (float) (Math.cos(secondAngle) * radius) * left.y()
					+ (float) (Math.sin(secondAngle) * radius) * up.y();
			float secondZ = (float) center.field_1350 + (float) (Math.cos(secondAngle) * radius) * left.z()
					+ (float) (Math.sin(secondAngle) * radius) * up.z();
			drawWorldLine(vertices, matrix, pose, firstX, firstY, firstZ, secondX, secondY, secondZ,
					red, green, blue, alpha, lineWidth);
		}
	}

	// Emits a camera-relative segment as a thin quad whose width grows with distance from the camera
	private static void drawWorldLine(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose,
			float x1, float y1, float z1, float x2, float y2, float z2, int red, int green, int blue, int alpha,
			float lineWidth) {
		float directionX = x2 - x1;
		float directionY = y2 - y1;
		float directionZ = z2 - z1;
		float midpointX = (x1 + x2) * 0.5f;
		float midpointY = (y1 + y2) * 0.5f;
		float midpointZ = (z1 + z2) * 0.5f;
		// The cross product of the segment direction and the camera-to-midpoint vector is at right
		// angles to both, so the quad lies flat toward the camera.
		float sideX = directionY * midpointZ - directionZ * midpointY;
		float sideY = directionZ * midpointX - directionX * midpointZ;
		float sideZ = directionX * midpointY - directionY * midpointX;
		float sideLength = (float) Math.sqrt(sideX * sideX + sideY * sideY + sideZ * sideZ);
		// If the segment points straight at the camera, a side in the x–y plane is used instead; a
		// zero-length segment, or one along z, falls back to the x axis.
		if (sideLength < 0.00001f) {
			sideX = -directionY;
			sideY = directionX;
			sideZ = 0f;
			sideLength = (float) Math.sqrt(sideX * sideX + sideY * sideY);
		}
		if (sideLength < 0.00001f) {
			sideX = 1f;
			sideY = 0f;
			sideZ = 0f;
			sideLength = 1f;
		}
		float distance = (float) Math.sqrt(midpointX * midpointX + midpointY * midpointY + midpointZ * midpointZ);
		// Dividing by sideLength normalizes the side vector. Width 3 at distance 10 gives a
		// half-width of 0.027, and at distance 1 the 0.003 floor applies.
		float halfWidth = Math.max(0.003f, lineWidth * distance * 0.0009f) / sideLength;
		sideX *= halfWidth;
		sideY *= halfWidth;
		sideZ *= halfWidth;
		// The vertices go in order around the quad: start −side, start +side, end +side, end
		// −side.
		vertices.method_22918(matrix, x1 - sideX, y1 - sideY, z1 - sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x1 + sideX, y1 + sideY, z1 + sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x2 + sideX, y2 + sideY, z2 + sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x2 - sideX, y2 - sideY, z2 - sideZ).method_1336(red, green, blue, alpha);
	}

	private static void drawCrystalRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose,
			float x, float y, float z, float radius, int alpha) {
		// Telegraph rings are coarser than wave rings, with 20 chords instead of 64.
		for (int index = 0; index < 20; index++) {
			double firstAngle = Math.PI * 2D * index / 20D;
			double secondAngle = Math.PI * 2D * (index + 1) / 20D;
			drawCrystalLine(vertices, matrix, pose,
					x + (float) Math.cos(firstAngle) * radius, y, z + (float) Math.sin(firstAngle) * radius,
					x + (float) Math.cos(secondAngle) * radius, y, z + (float) Math.sin(secondAngle) * radius,
					alpha);
		}
	}

	private static void drawCrystalLine(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose,
			float x1, float y1, float z1, float x2, float y2, float z2, int alpha) {
		// Every telegraph line uses the same orange and width 1; only alpha varies.
		drawWorldLine(vertices, matrix, pose, x1, y1, z1, x2, y2, z2, 255, 166, 76, alpha, 1f);
	}

	private static void renderHud(class_332 graphics, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		// Nothing is drawn, not even the blackout, when there is no player.
		if (client.field_1724 == null) return;
		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		float blackout = CombatState.deathBlackout();
		// The blackout is drawn before the panic check, so it shows in panic mode too, though not
		// while a class_418 screen is open. Its alpha is blackout × 255 in the top byte, over
		// black.
		if (blackout > 0f && !(client.field_1755 instanceof class_418))
			graphics.method_25294(0, 0, width, height, class_3532.method_15340((int) (blackout * 255f), 0, 255) << 24);
		// Panic hides every feedback layer after the blackout.
		if (CombatState.panic) return;
		float strength = CombatState.visualStrength() * CombatState.settingsHud;
		float lowHealth = 1f - class_3532.method_15363(client.field_1724.method_6032() / Math.max(1f, client.field_1724.method_6063()), 0f, 1f);
		// A weighted sum bounded to 0–0.85: blastPulse 1 adds 0.7, takenPulse 1 adds 0.35, and the
		// 1.05 total is cut to 0.85 before strength and the flash setting scale it.
		float danger = class_3532.method_15363(CombatState.blastPulse * CombatState.settingsBlast * 0.7f
				+ CombatState.anchorPulse * CombatState.settingsAnchor * 0.5f
				+ CombatState.takenPulse * 0.35f + lowHealth * CombatState.settingsHealth * 0.25f, 0f, 0.85f)
				* strength * CombatState.settingsFlash;
		if (danger > 0.01f) {
			// The edge border's alpha is danger × 80, at most 120. Top and bottom bands are
			// height/18 thick (60 px at 1080), side bands width/40, and every band is at least 2
			// px.
			int red = (class_3532.method_15340((int) (danger * 80f), 0, 120) << 24) | 0xD83228;
			graphics.method_25294(0, 0, width, Math.max(2, height / 18), red);
			graphics.method_25294(0, height - Math.max(2, height / 18), width, height, red);
			graphics.method_25294(0, 0, Math.max(2, width / 40), height, red);
			graphics.method_25294(width - Math.max(2, width / 40), 0, width, height, red);
		}
		float blastFlash = CombatState.blastPulse * CombatState.settingsBlast * 0.12f;
		float totemFlash = CombatState.totemPulse * CombatState.settingsTotem * 0.32f;
		float anchorFlash = CombatState.anchorPulse * CombatState.settingsAnchor * 0.58f;
		float pearlFlash = CombatState.pearlPulse * CombatState.settingsPearl * 0.42f;
		float flash = Math.max(Math.max(blastFlash, totemFlash), Math.max(anchorFlash, pearlFlash)) * strength * CombatState.settingsFlash;
		if (flash > 0.01f) {
			// Totem wins ties with anchor and pearl but must beat blast, anchor beats pearl on
			// ties, and white is used when blast is largest.
			int tint = totemFlash >= Math.max(anchorFlash, pearlFlash) && totemFlash > blastFlash ? 0xFFD452
					: anchorFlash >= pearlFlash && anchorFlash > blastFlash ? 0xFF6B42
					: pearlFlash > blastFlash ? 0x56DCEB : 0xFFFFFF;
			int color = (class_3532.method_15340((int) (flash * 255f), 0, 150) << 24) | tint;
			graphics.method_25294(0, 0, width, height, color);
		}
		// Screen rings are drawn only when screenRipples is on; hit markers, the damage arc and
		// crystal indicators do not depend on it.
		if (CombatState.screenRipples) {
			renderShockwave(graphics, width, height, strength * CombatState.settingsBlast * CombatState.settingsShockwave, tickCounter.method_60637(false));
			renderPulseRing(graphics, width, height, CombatState.anchorPulse * CombatState.settingsAnchor * strength, 0xFF7146, 1f);
			renderPulseRing(graphics, width, height, CombatState.pearlPulse * CombatState.settingsPearl * strength, 0x5CE0F2, 0.72f);
		}
		renderHitMarker(graphics, width, height, strength * CombatState.settingsHitMarker);
		renderDamageDirection(graphics, width, height, strength * CombatState.settingsDamageArc);
		renderCrystalIndicators(graphics, client, width, height);
		if (CombatState.showMeter) renderMeter(graphics, width, height);
	}

	private static void renderShockwave(class_332 graphics, int width, int height, float strength, float partialTick) {
		float pulse = CombatState.blastPulse * strength;
		if (pulse <= 0.03f) return;
		// The partial tick pushes the shockwave pulse ahead between ticks so the ring moves
		// smoothly; the outer cyan ring shrinks as that value rises.
		float interpolated = class_3532.method_15363(CombatState.blastPulse + partialTick * 0.035f, 0f, 1f);
		renderPulseRing(graphics, width, height, pulse, 0x62DDF2, 1f - interpolated * 0.12f);
		renderPulseRing(graphics, width, height, pulse * 0.72f, 0xFF6371, 0.63f - interpolated * 0.08f);
	}

	private static void renderPulseRing(class_332 graphics, int width, int height, float pulse, int rgb, float radiusScale) {
		if (pulse <= 0.035f) return;
		// The ring grows as the pulse decays: a pulse of 0.5 on a 1920×1080 screen at scale 1
		// gives radiusX 10 + 0.5 × 1080 × 0.3 = 172 and radiusY 106.
		float eased = 1f - pulse;
		int radiusX = 10 + (int) (eased * Math.min(width, height) * 0.3f * radiusScale);
		int radiusY = Math.max(8, (int) (radiusX * 0.62f));
		int alpha = class_3532.method_15340((int) (pulse * 205f), 0, 205);
		int color = (alpha << 24) | (rgb & 0xFFFFFF);
		int centerX = width / 2, centerY = height / 2;
		// The ellipse is drawn as 48 dots of 3×3 pixels.
		for (int point = 0; point < 48; point++) {
			double angle = Math.PI * 2D * point / 48D;
			int x = centerX + (int) (Math.cos(angle) * radiusX);
			int y = centerY + (int) (Math.sin(angle) * radiusY);
			graphics.method_25294(x - 1, y - 1, x + 2, y + 2, color);
		}
	}
	private static void renderHitMarker(class_332 graphics, int width, int height, float strength) {
		// Uses the stronger of the dealt and taken pulses; at alpha 2 or less nothing is drawn.
		int alpha = class_3532.method_15340((int) (Math.max(CombatState.dealtPulse, CombatState.takenPulse) * 230f * strength), 0, 230);
		if (alpha <= 2) return;
		// Equal pulses use the red taken colour; the four bars leave a 3-pixel gap around the
		// centre.
		int color = (alpha << 24) | (CombatState.dealtPulse > CombatState.takenPulse ? 0xF7F4DD : 0xFF6557);
		int centerX = width / 2, centerY = height / 2;
		graphics.method_25294(centerX - 7, centerY - 1, centerX - 3, centerY + 1, color);
		graphics.method_25294(centerX + 3, centerY - 1, centerX + 7, centerY + 1, color);
		graphics.method_25294(centerX - 1, centerY - 7, centerX + 1, centerY - 3, color);
		graphics.method_25294(centerX - 1, centerY + 3, centerX + 1, centerY + 7, color);
	}

	private static void renderDamageDirection(class_332 graphics, int width, int height, float strength) {
		int alpha = class_3532.method_15340((int) (CombatState.takenPulse * 190f * strength), 0, 190);
		if (alpha <= 2) return;
		// A negative direction draws the arc left of centre; zero or positive draws it right.
		int side = CombatState.damageDirection < 0f ? -1 : 1, centerX = width / 2, centerY = height / 2;
		int color = (alpha << 24) | 0xFF6557;
		// Eleven dots trace a half ellipse from −90° to +90°, bulging 6 px outward around an
		// offset of 16 px and spanning 22 px up and down.
		for (int segment = 0; segment <= 10; segment++) {
			double angle = -Math.PI * 0.5D + Math.PI * segment / 10D;
			int x = centerX + side * (16 + (int) (Math.cos(angle) * 6D)), y = centerY + (int) (Math.sin(angle) * 22D);
			graphics.method_25294(x - 1, y - 1, x + 2, y + 2, color);
		}
	}

	private static void renderCrystalIndicators(class_332 graphics, class_310 client, int width, int height) {
		if (CombatState.settingsTelegraph <= 0f) return;
		for (CrystalSnapshot crystal : NEAR_CRYSTALS) {
			// Indicators are limited to crystals whose distance value is within 20, drawn from
			// NEAR_CRYSTALS.
			class_243 relative = crystal.position.method_1020(client.field_1724.method_73189());
			double distance = relative.method_1033(); if (distance > 20.0D) continue;
			// The bearing is converted so it can be compared with the player's method_36454 yaw,
			// and method_15393 gives the difference.
			double targetYaw = Math.toDegrees(Math.atan2(relative.field_1350, relative.field_1352)) - 90D;
			float delta = class_3532.method_15393((float) targetYaw - client.field_1724.method_36454());
			// A ±90° difference maps to the full offset of min(0.42 × width, 180): 45° on a
			// 1920-wide screen puts the marker 90 px right of centre. Larger differences stay at
			// the edge.
			int x = width / 2 + (int) (class_3532.method_15363(delta / 90f, -1f, 1f) * Math.min(width * 0.42f, 180f));
			int y = height / 2 - Math.max(18, height / 5);
			// Alpha falls with distance over 24 blocks, so 12 blocks gives 90 at full settings,
			// and a ghost's fade scales it further.
			int alpha = class_3532.method_15340((int) ((1f - (float) distance / 24f) * 180f * CombatState.settingsTelegraph * crystalFade(crystal)), 0, 180);
			if (alpha <= 0) continue; int color = (alpha << 24) | 0xFFB347;
			// An 11×11 square plus a 5×17 bar form each marker.
			graphics.method_25294(x - 5, y - 5, x + 6, y + 6, color);
			graphics.method_25294(x - 2, y - 8, x + 3, y + 9, color);
		}
	}

	private static void renderMeter(class_332 graphics, int width, int height) {
		// A 62-pixel bar centred 18 px below the screen centre, filled in proportion to
		// CombatState.intensity.
		int barWidth = 62, x = width / 2 - barWidth / 2, y = height / 2 + 18;
		graphics.method_25294(x, y, x + barWidth, y + 3, 0x77000000);
		graphics.method_25294(x, y, x + (int) (barWidth * CombatState.intensity), y + 3, 0xD8F2A65A);
	}

	private static float crystalFade(CrystalSnapshot crystal) {
		// Live snapshots (fadeUntil 0) stay fully visible; ghosts fade linearly over 500 ms, so
		// 250 ms left gives 0.5.
		return crystal.fadeUntil == 0L ? 1f : class_3532.method_15363((crystal.fadeUntil - System.nanoTime()) / 500_000_000f, 0f, 1f);
	}

	/**
	 * position is the crystal's location, tick the field_6012 value at snapshot time, and
	 * fadeUntil either 0 for live crystals or a nanoTime deadline for ghosts.
	 */
	@Environment(EnvType.CLIENT)
	private record CrystalSnapshot(class_243 position, int tick, long fadeUntil) {}
	/**
	 * expiresAt is a nanoTime deadline 500 ms after creation, and maximumRadius is the size
	 * reached at full progress.
	 */
	@Environment(EnvType.CLIENT)
	private record ExplosionWave(class_243 center, long expiresAt, float maximumRadius) {}
	/**
	 * Same timing fields as ExplosionWave, drawn as horizontal rings at ground height.
	 */
	@Environment(EnvType.CLIENT)
	private record AnchorWave(class_243 center, long expiresAt, float maximumRadius) {}
	/**
	 * previousHealth of -1 means no earlier reading; lastHeartbeat is in wall-clock milliseconds.
	 */
	private static float previousHealth = -1f; private static long lastHeartbeat;
	/**
	 * nanoTime of the last accepted damage pulse, used for the 150 ms throttle.
	 */
	private static long lastDamagePulseAt;
	/**
	 * deathEchoStage indexes the next echo in playDeathEcho's delays and ranges from 0 to 4.
	 */
	private static boolean deathEffectActive; private static int deathEchoStage;
}
