/*
 * Gives each player whose UUID is on a remotely fetched list a floating crystal pet on the client,
 * simulates its motion and draws it. tick runs once per client tick: it refreshes the list when
 * due, resets state on a level change, creates or updates one PetState per listed player from the
 * owner, combat flags and that player's latest tracked pearl, then pairs nearby pets for sparring
 * and fires scheduled clashes. render runs per frame: it samples interpolated owner and pearl
 * positions, pushes touching sparring crystals apart, advances every pet with a fixed 120 Hz step,
 * and draws crystals and combo labels. The entity load and unload hooks maintain the pearl map,
 * while the attack and explosion hooks only add velocity to pets. All state lives in static
 * fields; authorizedUsers and nextRefreshAt are written from the HTTP completion callback and are
 * volatile.
 */
package com.alvifen.kinetica;

import java.awt.Color;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10017;
import net.minecraft.class_11658;
import net.minecraft.class_12075;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_638;
import net.minecraft.class_898;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static-only holder; the private constructor below prevents instances, and every method works on
 * the shared static fields.
 */
@Environment(EnvType.CLIENT)
public final class PlaytesterCrystalCosmetic
{
    private static final Logger LOGGER = LoggerFactory.getLogger("Kinetica/PlaytesterCrystal");
    // The system property kinetica.playtestersUri points the fetch at another list
    private static final URI PLAYTESTERS_URI = URI.create(System.getProperty("kinetica.playtestersUri", "https://playtesters.example/playtesters.json"));
    // One "name = uuid" entry per line
    private static final Pattern USER_ENTRY = Pattern.compile("^\\s*[^=\\r\\n]+\\s*=\\s*([0-9a-fA-F-]{36})\\s*$");
    /**
     * Shared by every fetch; each request also carries its own 10 second timeout.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10L)).build();
    /**
     * Allows one outstanding fetch: refreshAuthorizedUsers claims it with compareAndSet and the
     * completion callback releases it in a finally block.
     */
    private static final AtomicBoolean FETCH_IN_PROGRESS = new AtomicBoolean();

    /**
     * One pet per owner UUID. Cleared on a level change and pruned each tick to listed players
     * present in the level.
     */
    private static final Map<UUID, PetState> PETS = new HashMap<>();
    /**
     * Latest loaded pearl per owner UUID; a newer pearl replaces an older one, and unloading only
     * removes the entry if it still maps to that pearl.
     */
    private static final Map<UUID, class_1684> LATEST_PEARLS = new HashMap<>();
    /**
     * Floating combo numbers appended by clashes and punches; render drops each one once its
     * expiresAt has passed.
     */
    private static final ArrayList<ComboLabel> COMBO_LABELS = new ArrayList<>();
    /**
     * Starts empty, so no pet appears until a fetch succeeds; replaced whole by immutable sets,
     * and volatile so tick sees the set published by the HTTP callback.
     */
    static volatile Set<UUID> authorizedUsers = Set.of();
    private static volatile long nextRefreshAt;
    /**
     * Level seen on the previous tick; a different value, including null, triggers the reset in
     * tick.
     */
    private static class_638 currentLevel;
    /**
     * nanoTime of the last physics advance in render; zero means unset and render seeds it with
     * the current time.
     */
    private static long lastPhysicsNanos;
    /**
     * Unsimulated time in seconds. Also read by onClientPreAttack to aim at the same interpolated
     * position that render draws.
     */
    private static double physicsAccumulator;
    /**
     * Total simulated time, feeding the orbit angle and bob in PetState.update; it is not reset on
     * a level change.
     */
    private static double simulationSeconds;
    // Fixed physics step of 120 updates per second
    private static final double PHYSICS_STEP = 1.0 / 120.0;
    /**
     * Global punch cooldown timestamp shared by all pets.
     */
    private static long lastPunchAt;
    /**
     * Flips on every impulse-applying punch so sideways pushes alternate left and right.
     */
    private static boolean nextPunchSide;

    private PlaytesterCrystalCosmetic()
    {
    }

    /**
     * Starts the first fetch; later fetches come from tick once nextRefreshAt passes.
     */
    public static void initialize()
    {
        refreshAuthorizedUsers();
    }

    public static void tick(class_310 client)
    {
        long now = System.nanoTime();
        // nextRefreshAt is moved a minute ahead before each request is sent, so this fires once
        // per retry window rather than every tick.
        if (now >= nextRefreshAt)
        {
            refreshAuthorizedUsers();
        }
        // Dropping pets and pearls and restarting the physics clock keeps state from the old level
        // out of the new one and stops render from integrating the gap.
        if (client.field_1687 != currentLevel)
        {
            PETS.clear();
            LATEST_PEARLS.clear();
            currentLevel = client.field_1687;
            lastPhysicsNanos = now;
            physicsAccumulator = 0.0;
        }

        if (client.field_1687 == null)
        {
            return;
        }

        // Listed players seen this tick; pets of anyone else are pruned after the loop.
        Set<UUID> activePlayers = new HashSet<>();
        for (class_1657 player : client.field_1687.method_18456())
        {
            UUID playerId = player.method_5667();
            if (!authorizedUsers.contains(playerId))
            {
                continue;
            }

            activePlayers.add(playerId);
            // A new pet spawns 0.25 above the owner's height, measured from the owner's position,
            // and gets a UUID-derived phase so orbiting pets are spread out.
            PetState pet = PETS.computeIfAbsent(playerId, ignored -> new PetState(
                    player,
                    player.method_73189().method_1031(0.0, player.method_17682() + 0.25, 0.0),
                    phaseFor(playerId)
            ));
            // Reassigned every tick so a pet made earlier follows whichever player object now
            // carries this UUID.
            pet.owner = player;
            // While player.field_6235 is positive the combat window is extended to 2.5 s from now.
            if (player.field_6235 > 0)
            {
                pet.combatActiveUntil = now + 2_500_000_000L;
            }
            // In combat while the window is open, or, for the player equal to client.field_1724
            // only, while CombatState reports combat.
            pet.inCombat = now < pet.combatActiveUntil || (player == client.field_1724 && CombatState.isCombatActive());
            boolean wasFleeing = pet.fleeing;
            // Fleeing applies only to that same player, with the flee option on and while in
            // combat.
            pet.fleeing = player == client.field_1724
                    && CombatState.playtesterCrystalFleeInCombat
                    && pet.inCombat;
            // Only on the tick fleeing begins: one impulse of 5 opposite the horizontal look
            // direction plus 1.5 upward. A straight up or down look has no horizontal part, so +Z
            // is used instead.
            if (!wasFleeing && pet.fleeing)
            {
                class_243 look = player.method_5828(1.0F);
                class_243 away = new class_243(-look.field_1352, 0.0, -look.field_1350);
                if (away.method_1027() < 1.0E-6)
                {
                    away = new class_243(0.0, 0.0, 1.0);
                }
                else
                {
                    away = away.method_1029();
                }
                pet.velocity = pet.velocity.method_1019(away.method_1021(5.0)).method_1031(0.0, 1.5, 0.0);
            }
            // A pearl becomes the target only with the follow option on, a tracked pearl,
            // method_31481 returning false, and its method_73183 equal to the current level.
            class_1684 pearl = LATEST_PEARLS.get(playerId);
            pet.pearlTarget = CombatState.playtesterFollowEnderPearl
                    && pearl != null
                    && !pearl.method_31481()
                    && pearl.method_73183() == client.field_1687 ? pearl : null;
            // Tick-time snapshot used for pairing; render overwrites it each frame with
            // interpolated values.
            pet.ownerPosition = player.method_73189();
            pet.ownerHeight = player.method_17682();
            // The pet aims 0.2 above the pearl.
            pet.pearlPosition = pet.pearlTarget == null
                    ? null
                    : pet.pearlTarget.method_73189().method_1031(0.0, 0.2, 0.0);
        }
        // Removes pets of players who left the level or dropped off the list.
        PETS.keySet().retainAll(activePlayers);
        // Pairing runs before clashes so clashes see this tick's pairs.
        updateSparringPairs(now);
        playSparringClashes(client, now);
    }

    /**
     * Greedy pairing over pets sorted by owner UUID, so the order is stable. Each free pet takes
     * the first later free pet whose owner is within 12 blocks, neither fleeing nor chasing a
     * pearl, when the sparring option for their combat state is on. Unpaired pets end with null
     * battleTarget and battleOpponent, while battleState is left as it was.
     */
    private static void updateSparringPairs(long now)
    {
        // Captured before the reset below so a pair that stays together keeps its BattleState.
        Map<UUID, PetState> previousOpponents = new HashMap<>();
        for (PetState pet : PETS.values())
        {
            if (pet.battleOpponent != null)
            {
                previousOpponents.put(pet.owner.method_5667(), pet.battleOpponent);
            }
        }

        List<PetState> pets = PETS.values().stream()
                .sorted(Comparator.comparing(pet -> pet.owner.method_5667()))
                .toList();
        for (PetState pet : pets)
        {
            pet.battleTarget = null;
            pet.battleOpponent = null;
        }
        Set<UUID> paired = new HashSet<>();

        for (int firstIndex = 0; firstIndex < pets.size(); firstIndex++)
        {
            PetState first = pets.get(firstIndex);
            if (paired.contains(first.owner.method_5667()) || first.fleeing || first.pearlTarget != null)
            {
                continue;
            }
            for (int secondIndex = firstIndex + 1; secondIndex < pets.size(); secondIndex++)
            {
                PetState second = pets.get(secondIndex);
                if (paired.contains(second.owner.method_5667()) || second.fleeing || second.pearlTarget != null)
                {
                    continue;
                }
                // Squared 3D distance between owners; 144 is 12 squared.
                double distanceSquared = first.ownerPosition.method_1025(second.ownerPosition);
                if (distanceSquared > 144.0)
                {
                    continue;
                }

                // If either owner is in combat, the combat sparring option decides; otherwise the
                // idle one.
                boolean playersInCombat = first.inCombat || second.inCombat;
                boolean sparringEnabled = playersInCombat
                        ? CombatState.playtesterCombatCrystalFighting
                        : CombatState.playtesterIdleCrystalFighting;
                if (!sparringEnabled)
                {
                    continue;
                }

                // Horizontal unit axis from the first owner to the second, with +X when they share
                // a column.
                class_243 towardSecond = second.ownerPosition.method_1020(first.ownerPosition);
                class_243 axis = new class_243(towardSecond.field_1352, 0.0, towardSecond.field_1350);
                if (axis.method_1027() < 1.0E-6)
                {
                    axis = new class_243(1.0, 0.0, 0.0);
                }
                else
                {
                    axis = axis.method_1029();
                }

                // side is the axis turned a quarter turn in the horizontal plane. The fight centre
                // sits 5 blocks to that side and at average owner height plus 0.25, so pets spar
                // beside their owners. Owners at x 0 and x 10 on the same z give axis +X, side +Z
                // and a centre at x 5, z plus 5.
                class_243 side = new class_243(-axis.field_1350, 0.0, axis.field_1352);
                class_243 midpoint = first.ownerPosition.method_35590(second.ownerPosition, 0.5)
                        .method_1019(side.method_1021(5.0))
                        .method_1031(0.0, (first.ownerHeight + second.ownerHeight) * 0.5 + 0.25, 0.0);
                // Keep the running battle only if both pets were already paired with each other
                BattleState battle = first.battleState;
                // Any change of partner, or pets holding different states, starts a fresh battle,
                // resetting combo and clash timing.
                if (previousOpponents.get(first.owner.method_5667()) != second
                        || previousOpponents.get(second.owner.method_5667()) != first
                        || battle == null
                        || battle != second.battleState)
                {
                    battle = new BattleState(now);
                }
                // Angle grows 3.2 rad per second; side sway reaches 0.70 and vertical sway 0.35 at
                // 1.5 times the rate. Targets sit 1.15 either side of the centre with mirrored
                // sway, so the pets stay opposite each other. At 0.5 s the angle is 1.6 and sway
                // about 0.70.
                double seconds = (now - battle.startedAt) / 1_000_000_000.0;
                double angle = seconds * 3.2;
                double orbitSide = Math.sin(angle) * 0.70;
                double orbitHeight = Math.sin(angle * 1.5) * 0.35;
                first.battleTarget = midpoint
                        .method_1020(axis.method_1021(1.15))
                        .method_1019(side.method_1021(orbitSide))
                        .method_1031(0.0, orbitHeight, 0.0);
                second.battleTarget = midpoint
                        .method_1019(axis.method_1021(1.15))
                        .method_1019(side.method_1021(-orbitSide))
                        .method_1031(0.0, -orbitHeight, 0.0);
                first.battleOpponent = second;
                second.battleOpponent = first;
                first.battleState = battle;
                second.battleState = battle;
                battle.inCombat = playersInCombat;
                paired.add(first.owner.method_5667());
                paired.add(second.owner.method_5667());
                // A pet takes one opponent, so the search for the first pet stops here.
                break;
            }
        }
    }

    /**
     * Each pair is handled once, from the pet with the lower owner UUID. Because && binds tighter,
     * the distance test applies only when no burst is running: a burst starts only when its time
     * has come and the crystals are within 4.5 (20.25 squared), and its later hits are not
     * distance-gated.
     */
    private static void playSparringClashes(class_310 client, long now)
    {
        if (client.field_1687 == null)
        {
            return;
        }
        for (PetState first : PETS.values())
        {
            PetState second = first.battleOpponent;
            BattleState battle = first.battleState;
            if (second == null
                    || battle == null
                    || first.owner.method_5667().compareTo(second.owner.method_5667()) >= 0
                    || now < battle.nextClashAt
                    || battle.burstHitsRemaining == 0
                    && first.position.method_1025(second.position) > 20.25)
            {
                continue;
            }

            if (battle.burstHitsRemaining == 0)
            {
                // The attacker is fixed for a whole burst of three hits; firstAttacksNext flips
                // after each burst so sides alternate.
                battle.burstAttackerFirst = battle.firstAttacksNext;
                battle.burstHitsRemaining = 3;
            }

            PetState attacker = battle.burstAttackerFirst ? first : second;
            PetState defender = attacker == first ? second : first;
            // Horizontal direction from attacker to defender; if they overlap, the horizontal
            // offset of their battle targets is used, and +X if that is also zero.
            class_243 towardDefender = defender.position.method_1020(attacker.position);
            class_243 horizontalDirection = new class_243(towardDefender.field_1352, 0.0, towardDefender.field_1350);
            if (horizontalDirection.method_1027() < 1.0E-6)
            {
                horizontalDirection = attacker.battleTarget.method_1020(defender.battleTarget);
                horizontalDirection = new class_243(horizontalDirection.field_1352, 0.0, horizontalDirection.field_1350);
            }
            if (horizontalDirection.method_1027() < 1.0E-6)
            {
                horizontalDirection = new class_243(1.0, 0.0, 0.0);
            }
            else
            {
                horizontalDirection = horizontalDirection.method_1029();
            }

            // Hits more than 2.5 s apart restart the combo; otherwise it keeps counting across
            // bursts.
            if (now - battle.lastHitAt > 2_500_000_000L)
            {
                battle.combo = 0;
            }
            battle.combo++;
            battle.lastHitAt = now;

            // Each extra hit adds 12 percent, capped at 1.65 from combo 7 onward. In combat at
            // combo 3: scale 1.24, knockback 29.76, lift 4.34.
            double comboScale = Math.min(1.65, 1.0 + (battle.combo - 1) * 0.12);
            double knockback = (battle.inCombat ? 24.0 : 15.0) * comboScale;
            double lift = (battle.inCombat ? 3.5 : 2.2) * comboScale;
            // The attacker gains 5 along the direction and 0.9 upward; the defender gains the
            // direction scaled by minus knockback, plus lift.
            attacker.velocity = attacker.velocity
                    .method_1019(horizontalDirection.method_1021(5.0))
                    .method_1031(0.0, 0.9, 0.0);
            defender.velocity = defender.velocity
                    .method_1019(horizontalDirection.method_1021(-knockback))
                    .method_1031(0.0, lift, 0.0);

            // Effects and the optional label use the defender's simulated position, the label 0.45
            // above it and living 1.2 s.
            class_243 impact = defender.position;
            KineticaClient.crystalPetExplosion(impact, battle.inCombat);
            if (CombatState.playtesterComboCounterEnabled)
            {
                COMBO_LABELS.add(new ComboLabel(impact.method_1031(0.0, 0.45, 0.0), battle.combo, now + 1_200_000_000L, now));
            }
            // Hits within a burst come 180 ms apart; after the third the pair rests 1.45 s and the
            // attacker side flips.
            battle.burstHitsRemaining--;
            if (battle.burstHitsRemaining > 0)
            {
                battle.nextClashAt = now + 180_000_000L;
            }
            else
            {
                battle.firstAttacksNext = !battle.firstAttacksNext;
                battle.nextClashAt = now + 1_450_000_000L;
            }
        }
    }

    public static void onEntityLoad(class_1297 entity, class_638 level)
    {
        // Only pearls whose method_24921 is a class_1657 are tracked, keyed by that owner's UUID.
        if (entity instanceof class_1684 pearl && pearl.method_24921() instanceof class_1657 owner)
        {
            LATEST_PEARLS.put(owner.method_5667(), pearl);
        }
    }

    public static void onEntityUnload(class_1297 entity, class_638 level)
    {
        if (entity instanceof class_1684 pearl && pearl.method_24921() instanceof class_1657 owner)
        {
            // The two-argument remove leaves the entry alone if a newer pearl from the same owner
            // has already replaced this one.
            LATEST_PEARLS.remove(owner.method_5667(), pearl);
        }
    }

    /**
     * Every path returns false; the method only reacts to a hit on a pet, using the same partial
     * tick and physics interpolation that render uses.
     */
    public static boolean onClientPreAttack(class_310 client, class_1657 player, int clickCount)
    {
        if (client.field_1687 == null || player != client.field_1724 || PETS.isEmpty())
        {
            return false;
        }

        float partialTick = client.method_61966().method_60637(false);
        class_243 start = player.method_5836(partialTick);
        double reach = 4.5;
        // Test segment of length 4.5 from start along the look vector.
        class_243 end = start.method_1019(player.method_5828(partialTick).method_1021(reach));
        PetState closestPet = null;
        double closestDistance = Double.POSITIVE_INFINITY;
        // Clamped to 0..1 so the tested position matches where render draws each crystal between
        // its two physics states.
        float interpolation = (float) Math.max(0.0, Math.min(1.0, physicsAccumulator / PHYSICS_STEP));

        for (PetState pet : PETS.values())
        {
            class_243 position = pet.previousPosition.method_35590(pet.position, interpolation);
            // A box around the interpolated point with half-size 0.125 times crystal size times
            // 1.15; size 1 gives about 0.144.
            double size = 0.125 * CombatState.playtesterCrystalSize;
            class_238 bounds = new class_238(position, position).method_1014(size * 1.15);
            Optional<class_243> hit = bounds.method_992(start, end);
            if (hit.isEmpty())
            {
                continue;
            }
            // Squared distances are compared, enough to pick the nearest hit pet.
            double hitDistance = start.method_1025(hit.get());
            if (hitDistance < closestDistance)
            {
                closestDistance = hitDistance;
                closestPet = pet;
            }
        }

        if (closestPet == null)
        {
            return false;
        }
        // A block in front of the crystal takes the hit instead
        if (client.field_1765 != null && client.field_1765.method_17783() == class_239.class_240.field_1332)
        {
            // Both sides are squared distances, so the comparison stays consistent.
            double blockDistance = start.method_1025(client.field_1765.method_17784());
            if (blockDistance < closestDistance)
            {
                return false;
            }
        }

        long now = System.nanoTime();
        // Punches within 180 ms of the last accepted one are ignored entirely: no impulse, label
        // or sound.
        if (now - lastPunchAt < 180_000_000L)
        {
            return false;
        }
        lastPunchAt = now;

        double sensitivity = CombatState.playtesterExplosionSensitivity;
        // At zero sensitivity the pet is not pushed, but combo labels and sound still happen.
        if (sensitivity > 0.0)
        {
            class_243 look = player.method_5828(partialTick);
            class_243 horizontal = new class_243(look.field_1352, 0.0, look.field_1350);
            if (horizontal.method_1027() < 1.0E-6)
            {
                horizontal = new class_243(0.0, 0.0, 1.0);
            }
            else
            {
                horizontal = horizontal.method_1029();
            }

            // With sensitivity 1 the push is 8 along the look, 2.2 to the alternating side and
            // 0.25 up.
            class_243 sideways = new class_243(-horizontal.field_1350, 0.0, horizontal.field_1352)
                    .method_1021(nextPunchSide ? 1.0 : -1.0);
            nextPunchSide = !nextPunchSide;
            class_243 punchImpulse = look.method_1029().method_1021(8.0 * sensitivity)
                    .method_1019(sideways.method_1021(2.2 * sensitivity))
                    .method_1031(0.0, 0.25 * sensitivity, 0.0);
            closestPet.velocity = closestPet.velocity.method_1019(punchImpulse);
        }

        class_243 hitPosition = closestPet.previousPosition.method_35590(closestPet.position, interpolation);
        if (CombatState.playtesterComboCounterEnabled)
        {
            // A pet's punch combo restarts after a gap over 1.2 s; this count is separate from
            // sparring combos.
            if (now - closestPet.lastPunchAt > 1_200_000_000L)
            {
                closestPet.punchCombo = 1;
            }
            else
            {
                closestPet.punchCombo++;
            }
            closestPet.lastPunchAt = now;
            COMBO_LABELS.add(new ComboLabel(hitPosition.method_1031(0.0, 0.45, 0.0), closestPet.punchCombo, now + 1_200_000_000L, now));
        }
        if (CombatState.playtesterCrystalCritSound && client.field_1687 != null)
        {
            client.field_1687.method_8486(
                    hitPosition.field_1352,
                    hitPosition.field_1351,
                    hitPosition.field_1350,
                    class_3417.field_15016,
                    class_3419.field_15248,
                    0.8f,
                    1.0f,
                    false
            );
        }
        return false;
    }

    /**
     * Pushes pets inside a radius scaled from the blast. For blast radius 4: radius 11 and
     * strength 2; a pet 5.5 away has falloff 0.5, getting 15 outward and 8 upward per unit
     * sensitivity. A pet at the exact centre is pushed straight up.
     */
    public static void onExplosion(class_243 center, float blastRadius)
    {
        float sensitivity = CombatState.playtesterExplosionSensitivity;
        if (sensitivity <= 0.0f)
        {
            return;
        }

        double radius = Math.max(3.0, blastRadius * 2.5 + 1.0);
        double radiusSquared = radius * radius;
        double strengthScale = Math.max(0.5, Math.min(2.0, blastRadius / 2.0));
        for (PetState pet : PETS.values())
        {
            class_243 away = pet.position.method_1020(center);
            double distanceSquared = away.method_1027();
            if (distanceSquared >= radiusSquared)
            {
                continue;
            }

            double distance = Math.sqrt(distanceSquared);
            if (distance < 1.0E-6)
            {
                away = new class_243(0.0, 1.0, 0.0);
            }
            else
            {
                away = away.method_1021(1.0 / distance);
            }

            double falloff = 1.0 - distance / radius;
            pet.velocity = pet.velocity
                    .method_1019(away.method_1021((4.0 + falloff * 7.0) * strengthScale * sensitivity))
                    .method_1031(0.0, (2.0 + falloff * 4.0) * strengthScale * sensitivity, 0.0);
        }
    }

    /**
     * Sampling, launches and physics run before the camera checks, so pets keep moving on frames
     * where nothing is drawn.
     */
    public static void render(WorldRenderContext context)
    {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || PETS.isEmpty())
        {
            return;
        }

        long now = System.nanoTime();
        // Seeding avoids integrating the whole nanoTime value as one frame.
        if (lastPhysicsNanos == 0L)
        {
            lastPhysicsNanos = now;
        }
        float partialTick = client.method_61966().method_60637(false);
        // Per-frame interpolated owner and pearl positions give smoother targets than the tick
        // snapshots; a removed pearl stops being a target.
        for (PetState pet : PETS.values())
        {
            if (pet.owner != null)
            {
                pet.ownerPosition = pet.owner.method_30950(partialTick);
                pet.ownerHeight = pet.owner.method_17682();
            }
            if (pet.pearlTarget != null && !pet.pearlTarget.method_31481())
            {
                pet.pearlPosition = pet.pearlTarget.method_30950(partialTick).method_1031(0.0, 0.2, 0.0);
            }
            else
            {
                pet.pearlTarget = null;
                pet.pearlPosition = null;
            }
        }
        // Runs before stepping so the knockback is integrated this frame.
        launchSparringCrystals(now);

        // Fixed-step simulation, capped at 12 steps per frame
        physicsAccumulator += Math.min((now - lastPhysicsNanos) / 1_000_000_000.0, 0.1);
        // Frame time is capped at 0.1 s, which is 12 steps at 120 Hz, matching the step cap below.
        lastPhysicsNanos = now;
        int steps = 0;
        while (physicsAccumulator >= PHYSICS_STEP && steps < 12)
        {
            simulationSeconds += PHYSICS_STEP;
            for (PetState pet : PETS.values())
            {
                pet.update(PHYSICS_STEP, simulationSeconds);
            }
            physicsAccumulator -= PHYSICS_STEP;
            steps++;
        }
        // After a capped frame any whole steps left over are dropped, keeping only the fraction,
        // so a stall does not carry a backlog.
        if (steps == 12 && physicsAccumulator >= PHYSICS_STEP)
        {
            physicsAccumulator %= PHYSICS_STEP;
        }
        // Fraction of a step left over, used to blend each pet between previousPosition and
        // position.
        float interpolation = (float) (physicsAccumulator / PHYSICS_STEP);

        class_11658 worldState = context.worldState();
        if (worldState == null) return;
        class_12075 cameraState = worldState.field_63082;
        if (cameraState == null || !cameraState.field_63079 || cameraState.field_63078 == null)
        {
            return;
        }

        // Expired labels are removed only on frames that reach this point.
        COMBO_LABELS.removeIf(label -> label.expiresAt <= now);
        class_243 cameraPosition = cameraState.field_63078;
        class_4587 matrices = context.matrices();
        class_898 dispatcher = client.method_1561();
        for (PetState pet : PETS.values())
        {
            class_243 position = pet.previousPosition.method_35590(pet.position, interpolation);
            // One crystal entity per pet is moved to the interpolated point and drawn through
            // drawEntity at 0.125 times the configured size.
            pet.crystal.method_33574(position);
            pet.crystal.method_22862();
            pet.crystal.method_5834(CombatState.playtesterCrystalGlow);
            // Both counters are set from the level's method_75260 value.
            pet.crystal.field_6012 = (int) client.field_1687.method_75260();
            pet.crystal.field_7034 = pet.crystal.field_6012;
            drawEntity(context, dispatcher, cameraState, pet.crystal, position, 0.125f * CombatState.playtesterCrystalSize, partialTick);
        }

        for (ComboLabel label : COMBO_LABELS)
        {
            matrices.method_22903();
            matrices.method_22904(
                    label.position.field_1352 - cameraPosition.field_1352,
                    label.position.field_1351 - cameraPosition.field_1351,
                    label.position.field_1350 - cameraPosition.field_1350
            );
            int color = comboColor(label, now);
            // Text is "x" and the combo count, bold, in the colour from comboColor.
            class_2561 text = class_2561.method_43470("x" + label.combo)
                    .method_10862(class_2583.field_24360.method_36139(color).method_10982(true));
            context.commandQueue().method_73482(matrices, class_243.field_1353, 0, text, false, 0, 0.0, cameraState);
            matrices.method_22909();
        }
    }

    /**
     * Draws the entity at a world position, scaled by size about that position.
     */
    static void drawEntity(WorldRenderContext context, class_898 dispatcher, class_12075 cameraState, class_1297 entity,
            class_243 position, float size, float partialTick)
    {
        class_10017 renderState = dispatcher.method_72977(entity, partialTick);
        class_243 cameraPosition = cameraState.field_63078;
        class_4587 matrices = context.matrices();
        matrices.method_22903();
        matrices.method_22905(size, size, size);
        // Offsets are divided by the scale since they are applied inside the scaled matrix
        dispatcher.method_72976(
                renderState,
                cameraState,
                (position.field_1352 - cameraPosition.field_1352) / size,
                (position.field_1351 - cameraPosition.field_1351) / size,
                (position.field_1350 - cameraPosition.field_1350) / size,
                matrices,
                context.commandQueue()
        );
        // Pop restores the matrix stack for the caller.
        matrices.method_22909();
    }

    /**
     * Per-frame close-range pushes between sparring partners, separate from the timed clashes in
     * playSparringClashes.
     */
    private static void launchSparringCrystals(long now)
    {
        for (PetState pet : PETS.values())
        {
            PetState opponent = pet.battleOpponent;
            // Handled once per pair, from the lower owner UUID. Crystals within 3.1 are knocked
            // apart, at most once per 0.85 s, measured from the later strike of the two.
            if (opponent == null
                    || pet.owner.method_5667().compareTo(opponent.owner.method_5667()) >= 0
                    || pet.position.method_1025(opponent.position) > 3.1 * 3.1
                    || now - Math.max(pet.lastBattleStrikeAt, opponent.lastBattleStrikeAt) < 850_000_000L)
            {
                continue;
            }

            // Unit direction from opponent to pet, falling back to the battle-target offset when
            // the crystals coincide.
            class_243 away = pet.position.method_1020(opponent.position);
            if (away.method_1027() < 1.0E-6)
            {
                away = pet.battleTarget.method_1020(opponent.battleTarget);
            }
            away = away.method_1029();
            // Equal and opposite pushes of 6 separate the pair, each with 1.6 upward.
            pet.velocity = pet.velocity.method_1019(away.method_1021(6.0)).method_1031(0.0, 1.6, 0.0);
            opponent.velocity = opponent.velocity.method_1019(away.method_1021(-6.0)).method_1031(0.0, 1.6, 0.0);
            pet.lastBattleStrikeAt = now;
            opponent.lastBattleStrikeAt = now;
        }
    }

    /**
     * Rainbow mode cycles the hue once per 1.5 s from label creation, masking off the alpha byte.
     * Otherwise the configured hex is parsed with an optional leading '#', and unparseable text
     * gives white.
     */
    private static int comboColor(ComboLabel label, long now)
    {
        if (CombatState.playtesterComboRainbow)
        {
            float hue = (float) ((now - label.createdAt) / 1_500_000_000.0 % 1.0);
            return Color.HSBtoRGB(hue, 0.85f, 1.0f) & 0xFFFFFF;
        }
        String hex = CombatState.playtesterComboHexColor;
        try
        {
            return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
        }
        catch (NumberFormatException ignored)
        {
            return 0xFFFFFF;
        }
    }

    /**
     * Does nothing while another fetch is running. Transport errors and non-200 replies empty the
     * list, hiding every pet until a later success; success schedules the next refresh five
     * minutes out instead of one.
     */
    private static void refreshAuthorizedUsers()
    {
        if (!FETCH_IN_PROGRESS.compareAndSet(false, true))
        {
            return;
        }

        // Retry after a minute on failure; a successful fetch pushes this to five minutes
        nextRefreshAt = System.nanoTime() + Duration.ofMinutes(1L).toNanos();
        HttpRequest request = HttpRequest.newBuilder(PLAYTESTERS_URI)
                .timeout(Duration.ofSeconds(10L))
                .header("Accept", "text/plain")
                .header("User-Agent", "Kinetica-Mod")
                .GET()
                .build();

        HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .whenComplete((response, error) ->
                {
                    try
                    {
                        if (error != null)
                        {
                            authorizedUsers = Set.of();
                            LOGGER.warn("Could not read the GitHub playtester list; the cosmetic is disabled until it can be verified.", error);
                            return;
                        }
                        if (response.statusCode() != 200)
                        {
                            authorizedUsers = Set.of();
                            LOGGER.warn("GitHub returned HTTP {} for the playtester list; the cosmetic is disabled until it can be verified.", response.statusCode());
                            return;
                        }

                        authorizedUsers = parseAuthorizedUsers(response.body());
                        nextRefreshAt = System.nanoTime() + Duration.ofMinutes(5L).toNanos();
                    }
                    finally
                    {
                        FETCH_IN_PROGRESS.set(false);
                    }
                });
    }

    /**
     * Splits on any line break and keeps lines matching USER_ENTRY. The 36-character group is
     * checked by UUID.fromString and skipped if rejected; duplicates collapse, and text with no
     * valid lines yields an empty immutable set.
     */
    private static Set<UUID> parseAuthorizedUsers(String contents)
    {
        Set<UUID> users = new HashSet<>();
        for (String line : contents.split("\\R"))
        {
            Matcher matcher = USER_ENTRY.matcher(line);
            if (!matcher.matches())
            {
                continue;
            }
            try
            {
                users.add(UUID.fromString(matcher.group(1)));
            }
            catch (IllegalArgumentException ignored)
            {
            }
        }
        return Set.copyOf(users);
    }

    /**
     * Maps the low 16 bits of the UUID hash onto 0 to 2π; 0x8000 gives about π.
     */
    static double phaseFor(UUID playerId)
    {
        return ((playerId.hashCode() & 0xFFFF) / 65535.0) * Math.PI * 2.0;
    }

    /**
     * Per-owner pet. tick and render write the owner, pearl and battle fields; update is the only
     * writer of previousPosition, position and velocity, apart from impulse hooks that add to
     * velocity.
     */
    @Environment(EnvType.CLIENT)
    private static final class PetState
    {
        private class_1657 owner;
        private class_243 ownerPosition;
        private float ownerHeight;
        private class_1684 pearlTarget;
        private class_243 pearlPosition;
        private class_243 battleTarget;
        private PetState battleOpponent;
        private BattleState battleState;
        private final class_1511 crystal;
        private class_243 previousPosition;
        private class_243 position;
        private class_243 velocity = class_243.field_1353;
        private final double phase;
        private int punchCombo;
        private long lastPunchAt;
        private long lastBattleStrikeAt;
        private long combatActiveUntil;
        private boolean inCombat;
        private boolean fleeing;

        /**
         * The crystal entity is created in the owner's level; previous and current positions start
         * equal so the first frames do not jump.
         */
        private PetState(class_1657 owner, class_243 initialPosition, double phase)
        {
            this.owner = owner;
            this.ownerPosition = owner.method_73189();
            this.ownerHeight = owner.method_17682();
            this.crystal = new class_1511(owner.method_73183(), initialPosition.field_1352, initialPosition.field_1351, initialPosition.field_1350);
            this.crystal.method_6839(false);
            this.previousPosition = initialPosition;
            this.position = initialPosition;
            this.phase = phase;
        }

        /**
         * One step of semi-implicit Euler: velocity is updated from acceleration first, then
         * position from the new velocity. Target priority is fleeing, then pearl, then battle,
         * then orbit.
         */
        private void update(double delta, double time)
        {
            previousPosition = position;
            class_243 target;
            if (fleeing)
            {
                class_243 look = owner.method_5828(1.0F);
                class_243 behind = new class_243(-look.field_1352, 0.0, -look.field_1350);
                if (behind.method_1027() < 1.0E-6)
                {
                    behind = new class_243(0.0, 0.0, 1.0);
                }
                else
                {
                    behind = behind.method_1029();
                }
                // Flee target is 7 blocks behind the owner's horizontal look and 2.5 above the
                // owner's height.
                target = ownerPosition.method_1019(behind.method_1021(7.0))
                        .method_1031(0.0, ownerHeight + 2.5, 0.0);
            }
            else if (pearlTarget != null)
            {
                target = pearlPosition;
            }
            else if (battleTarget != null)
            {
                target = battleTarget;
            }
            else
            {
                // Orbit angle advances 1.4 times orbit speed rad per second, radius 0.62 times
                // orbit distance, with a bob of up to 0.12.
                double orbit = time * 1.4 * CombatState.playtesterOrbitSpeed + phase;
                double bob = Math.sin(time * 2.1 + phase) * 0.12;
                target = ownerPosition.method_1031(
                        Math.cos(orbit) * 0.62 * CombatState.playtesterOrbitDistance,
                        ownerHeight + 0.24 + bob,
                        Math.sin(orbit) * 0.62 * CombatState.playtesterOrbitDistance
                );
            }
            // Damped spring that stiffens as the target gets farther away
            double distance = target.method_1022(position);
            // Stiffness is 20 at the target and rises towards 52 with distance, about 40.2 at 12
            // blocks. Damping is 1.35 times its square root, about 6.04 at 20.
            double stiffness = 20.0 + 32.0 * (1.0 - Math.exp(-distance / 12.0));
            class_243 acceleration = target.method_1020(position)
                    .method_1021(stiffness)
                    .method_1020(velocity.method_1021(1.35 * Math.sqrt(stiffness)));
            // Except when chasing a pearl, an extra vertical spring of 32 with damping 12 settles
            // height faster than horizontal position.
            if (pearlTarget == null)
            {
                acceleration = acceleration.method_1031(
                        0.0,
                        (target.field_1351 - position.field_1351) * 32.0 - velocity.field_1351 * 12.0,
                        0.0
                );
            }
            velocity = velocity.method_1019(acceleration.method_1021(delta));
            position = position.method_1019(velocity.method_1021(delta));
        }
    }

    /**
     * Shared by both pets of a pair; the first clash comes 0.9 s after creation.
     */
    @Environment(EnvType.CLIENT)
    private static final class BattleState
    {
        private final long startedAt;
        private long nextClashAt;
        private long lastHitAt;
        private int combo;
        private int burstHitsRemaining;
        private boolean firstAttacksNext = true;
        private boolean burstAttackerFirst = true;
        private boolean inCombat;

        private BattleState(long now)
        {
            this.startedAt = now;
            this.nextClashAt = now + 900_000_000L;
        }
    }

    /**
     * createdAt drives the rainbow hue; expiresAt drives removal in render.
     */
    @Environment(EnvType.CLIENT)
    private record ComboLabel(class_243 position, int combo, long expiresAt, long createdAt)
    {
    }
}
