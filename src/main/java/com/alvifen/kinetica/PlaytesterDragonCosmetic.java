package com.alvifen.kinetica;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_11658;
import net.minecraft.class_12075;
import net.minecraft.class_1510;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_898;

/**
 * Client-side ender dragons for players on the list that PlaytesterCrystalCosmetic fetches. Flight
 * advances per tick, and each frame draws the dragon between its last two tick positions.
 */
@Environment(EnvType.CLIENT)
public final class PlaytesterDragonCosmetic
{
    private static final Map<UUID, DragonState> DRAGONS = new HashMap<>();
    private static class_638 currentLevel;
    private static long lastTickNanos;

    private PlaytesterDragonCosmetic()
    {
    }

    public static void initialize()
    {
        // The flight clock starts here, so the first tick does not measure from 0.
        lastTickNanos = System.nanoTime();
    }

    public static void tick(class_310 client)
    {
        long now = System.nanoTime();
        // Flight runs on real time, capped at 0.1 s a tick so a stall cannot fling a dragon
        // across its path.
        double delta = Math.min((now - lastTickNanos) / 1_000_000_000.0, 0.1);
        lastTickNanos = now;
        // A level change, including leaving to null, drops every dragon because they hold
        // entities from the old level.
        if (client.field_1687 != currentLevel)
        {
            DRAGONS.clear();
            currentLevel = client.field_1687;
        }

        if (client.field_1687 == null)
        {
            return;
        }

        Set<UUID> activePlayers = new HashSet<>();
        for (class_1657 player : client.field_1687.method_18456())
        {
            UUID playerId = player.method_5667();
            if (!PlaytesterCrystalCosmetic.authorizedUsers.contains(playerId))
            {
                continue;
            }

            activePlayers.add(playerId);
            DragonState dragon = DRAGONS.computeIfAbsent(playerId, ignored -> new DragonState(player, PlaytesterCrystalCosmetic.phaseFor(playerId)));
            dragon.owner = player;
            dragon.fly(delta);
        }
        // Dragons of players who left or lost authorization are dropped here.
        DRAGONS.keySet().retainAll(activePlayers);
    }

    public static void render(WorldRenderContext context)
    {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || DRAGONS.isEmpty())
        {
            return;
        }

        class_11658 worldState = context.worldState();
        if (worldState == null) return;
        class_12075 cameraState = worldState.field_63082;
        if (cameraState == null || !cameraState.field_63079 || cameraState.field_63078 == null)
        {
            return;
        }

        float partialTick = client.method_61966().method_60637(false);
        class_898 dispatcher = client.method_1561();
        for (DragonState state : DRAGONS.values())
        {
            class_243 position = state.previousPosition.method_35590(state.position, partialTick);
            state.dragon.method_33574(position);
            state.dragon.method_22862();
            // Yaw takes the short way round when it crosses ±180.
            state.dragon.method_36456(state.previousYaw + class_3532.method_15393(state.yaw - state.previousYaw) * partialTick);
            state.dragon.method_36457(class_3532.method_16439(partialTick, state.previousPitch, state.pitch));
            state.dragon.field_6012 = (int) client.field_1687.method_75260();
            PlaytesterCrystalCosmetic.drawEntity(context, dispatcher, cameraState, state.dragon, position, 0.15f * CombatState.playtesterDragonSize, partialTick);
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class DragonState
    {
        private class_1657 owner;
        private final class_1510 dragon;
        private double angle;
        private class_243 previousPosition;
        private class_243 position;
        private float previousYaw;
        private float yaw;
        private float previousPitch;
        private float pitch;

        private DragonState(class_1657 owner, double phase)
        {
            this.owner = owner;
            this.dragon = new class_1510(owner.method_73183());
            this.angle = phase;
            this.position = pathPoint();
            this.previousPosition = position;
        }

        /**
         * A circle around the owner, 2.2 blocks at distance setting 1, rising and falling 0.35
         * twice a lap about 1.2 above their head.
         */
        private class_243 pathPoint()
        {
            double radius = 2.2 * CombatState.playtesterDragonOrbitDistance;
            return owner.method_73189().method_1031(
                    Math.cos(angle) * radius,
                    owner.method_17682() + 1.2 + Math.sin(angle * 2.0) * 0.35,
                    Math.sin(angle) * radius
            );
        }

        private void fly(double delta)
        {
            previousPosition = position;
            previousYaw = yaw;
            previousPitch = pitch;
            // At speed 1 a lap takes about 6 s.
            angle += delta * 1.05 * CombatState.playtesterDragonFlightSpeed;
            position = pathPoint();
            class_243 motion = position.method_1020(previousPosition);
            // Faces the way it flies: yaw from the horizontal motion, pitch from the climb. A
            // dragon that has not moved keeps its facing.
            if (motion.method_1027() > 1.0E-8)
            {
                yaw = (float) Math.toDegrees(Math.atan2(-motion.field_1352, motion.field_1350));
                pitch = (float) -Math.toDegrees(Math.atan2(motion.field_1351, motion.method_37267()));
            }
        }
    }
}
