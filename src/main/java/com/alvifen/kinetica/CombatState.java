/*
 * Keeps client-side combat effect values and user settings as public static fields that other code
 * reads and writes directly. Event methods add to pulse, kick and intensity values. tick fades
 * those values over the real time since its previous call. The camera and visual query methods
 * combine the values with the settings multipliers and performanceScale, and return 0 while panic
 * is set. load and save carry the settings to and from a properties file resolved under
 * field_1697's path.
 */
package com.alvifen.kinetica;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

// Tracks combat effect state and the mod's settings
@Environment(EnvType.CLIENT)
public final class CombatState {
    /**
     * Overall combat level held in 0 to 1. Events add to it and cap it at 1. tick lowers it
     * linearly at 1.8 per second while adding small crystalThreat and low-health terms.
     * isCombatActive compares it against 0.25.
     */
    public static float intensity;
    /**
     * These pulses are raised by events and capped at 1. tick fades each one exponentially through
     * release at rate 6.8, so a pulse halves in about ln 2 / 6.8 ≈ 0.10 s.
     */
    public static float zoomPulse;
    public static float widenPulse;
    public static float blastPulse;
    public static float takenPulse;
    public static float dealtPulse;
    public static float totemPulse;

    /**
     * The anchor pulses, pearlPulse and crystalPulse fade the same exponential way. The anchor
     * kicks are capped at 0.050 by anchorBlast and fall linearly like the other kicks.
     */
    public static float anchorPulse;
    public static float anchorZoomPulse;
    public static float anchorCameraKick;
    public static float anchorCameraYawKick;
    public static float pearlPulse;
    /**
     * anchorBlast does not touch these kicks. blast and pearlTeleport cap cameraKick at 0.035 from
     * above only, and blast bounds cameraYawKick to ±0.035. tick pulls each kick linearly to zero
     * at 0.09 per second.
     */
    public static float cameraKick;
    public static float cameraYawKick;
    /**
     * Roll from hits, kept within ±0.045 by hitTaken. cameraRoll scales it by settingsImpact.
     */
    public static float roll;
    /**
     * The direction last passed to hitTaken, after any substitution from a recent blast.
     */
    public static float damageDirection;
    /**
     * Decays linearly at 1 per second in tick, so a full value of 1 is gone after 1 s.
     */
    public static float audioPulse;
    /**
     * tick reads this as a source of intensity rise, 0.22 per second per unit. Nothing in this
     * class writes it.
     */
    public static float crystalThreat;
    public static float crystalPulse;
    /**
     * Set by blast to 1 minus method_15363(distance / 14, 0, 1), so distance 7 gives 0.5. tick
     * does not fade it; it holds until the next blast.
     */
    public static float blastProximity;
    /**
     * tick blends this toward targetPanic through method_16439 with weight dt * 4.5. cameraRoll
     * multiplies it into a sine wave.
     */
    public static float panicSway;
    /**
     * System.nanoTime stamp set by beginDeath. While it is 0, deathElapsedSeconds reports -1.
     */
    private static long deathStartedAt;
    /**
     * Both blast and anchorBlast write these two fields, so hitTaken can borrow either kind of
     * blast's direction for 0.5 s.
     */
    private static float lastBlastDirection;
    private static long lastBlastAt;
    /**
     * A nanoTime deadline that isCombatActive pushes 2.5 s ahead whenever it sees intensity above
     * 0.25.
     */
    private static long combatActiveUntil;

    private CombatState() {
    }

    /**
     * Advances all effect values by the time since the last call, with the step capped at 0.1 s.
     * After a 2 s gap, values therefore fade as if only 0.1 s had passed, instead of vanishing in
     * one jump.
     */
    public static void tick() {
        long now = System.nanoTime();
        float dt = Math.min((now - lastUpdate) / 1_000_000_000.0F, 0.1F);
        lastUpdate = now;
        // health becomes a low-health term: method_6032 divided by method_6063 (divisor at least
        // 1), mapped so a ratio of 0.3 or more gives 0 and a ratio of 0.15 gives (0.3 - 0.15) /
        // 0.3 = 0.5. It stays 0 while field_1724 is null.
        float health = 0.0F;
        class_310 client = class_310.method_1551();

        if (client.field_1724 != null) {
            health = client.field_1724.method_6032() / Math.max(1.0F, client.field_1724.method_6063());
            health = class_3532.method_15363((0.3F - health) / 0.3F, 0.0F, 1.0F);
        }

        // A threshold of 0 or below turns panic sway off and also avoids dividing by zero. With
        // the default 0.2, a ratio of 0.1 gives (0.2 - 0.1) / 0.2 = 0.5.
        float targetPanic = settingsPanicThreshold <= 0.0F || client.field_1724 == null
            ? 0.0F
            : class_3532.method_15363((settingsPanicThreshold - client.field_1724.method_6032() / Math.max(1.0F, client.field_1724.method_6063())) / settingsPanicThreshold, 0.0F, 1.0F);
        panicSway = class_3532.method_16439(class_3532.method_15363(dt * 4.5F, 0.0F, 1.0F), panicSway, targetPanic);

        // decay runs first and removes 1.8 per second; with crystalThreat and health both 1, the
        // added rate is 0.34 per second. Because decay stops at zero, these terms alone only keep
        // intensity hovering just above 0 until an event pushes it up.
        intensity = class_3532.method_15363(
            decay(intensity, dt, 1.8F) + dt * (crystalThreat * 0.22F + health * 0.12F),
            0.0F,
            1.0F
        );
        // Each call multiplies by exp(-6.8 * dt). At the 0.1 s cap, a pulse keeps about 0.51 of
        // its value.
        zoomPulse = release(zoomPulse, dt, 6.8F);
        widenPulse = release(widenPulse, dt, 6.8F);
        blastPulse = release(blastPulse, dt, 6.8F);
        takenPulse = release(takenPulse, dt, 6.8F);
        dealtPulse = release(dealtPulse, dt, 6.8F);
        totemPulse = release(totemPulse, dt, 6.8F);
        anchorPulse = release(anchorPulse, dt, 6.8F);
        anchorZoomPulse = release(anchorZoomPulse, dt, 6.8F);
        pearlPulse = release(pearlPulse, dt, 6.8F);
        crystalPulse = release(crystalPulse, dt, 6.8F);
        // Kicks and roll fall linearly, so how long they last depends on their size: a roll at its
        // 0.045 limit takes 0.5 s to reach 0.
        cameraKick = decay(cameraKick, dt, 0.09F);
        cameraYawKick = decay(cameraYawKick, dt, 0.09F);
        anchorCameraKick = decay(anchorCameraKick, dt, 0.09F);
        anchorCameraYawKick = decay(anchorCameraYawKick, dt, 0.09F);
        roll = decay(roll, dt, 0.09F);
        audioPulse = decay(audioPulse, dt, 1.0F);
    }

    /**
     * Besides answering, this call refreshes combatActiveUntil. Combat therefore stays active for
     * 2.5 s after the last call that saw intensity above 0.25. With panic set, it returns false
     * and leaves the deadline untouched.
     */
    public static boolean isCombatActive() {
        if (panic) return false;
        long now = System.nanoTime();
        if (intensity > 0.25F) {
            combatActiveUntil = now + 2_500_000_000L;
            return true;
        }
        return now < combatActiveUntil;
    }

    public static void hitTaken(float damage, float direction) {
        // A hit with almost no direction inside 0.5 s of a blast or anchor blast takes that
        // blast's direction, negated since a blast's runs from the player to the centre and a
        // hit's from the attacker to the player, so the roll and arc still lean the right way.
        if (Math.abs(direction) < 0.1F && System.nanoTime() - lastBlastAt < 500_000_000L) {
            direction = -lastBlastDirection;
        }
        // weight is method_15363(damage / 8, 0.15, 1). For 4 damage it is 0.5, so intensity rises
        // by 0.375, takenPulse by 0.95, and widenPulse by 1.05, which the cap holds to 1.
        float weight = class_3532.method_15363(damage / 8.0F, 0.15F, 1.0F);
        intensity = Math.min(1.0F, intensity + 0.25F + weight * 0.25F);
        takenPulse = Math.min(1.0F, takenPulse + 0.75F + weight * 0.4F);
        widenPulse = Math.min(1.0F, widenPulse + 0.9F + weight * 0.3F);
        damageDirection = direction;
        // Each hit moves roll in direction's sign by between about 0.021 and 0.036. Two heavy hits
        // from the same side reach the ±0.045 bound.
        roll = class_3532.method_15363(roll + direction * (0.018F + weight * 0.018F), -0.045F, 0.045F);
        audioPulse = Math.min(1.0F, audioPulse + weight * 0.7F);
    }

    /**
     * Pulses here get fixed amounts, so dealtPulse is 1 after every call. Damage only scales
     * intensity: 8 damage adds 0.2 + 0.25 = 0.45.
     */
    public static void hitDealt(float damage) {
        float weight = class_3532.method_15363(damage / 8.0F, 0.15F, 1.0F);
        intensity = Math.min(1.0F, intensity + 0.2F + weight * 0.25F);
        dealtPulse = Math.min(1.0F, dealtPulse + 1.0F);
        zoomPulse = Math.min(1.0F, zoomPulse + 0.9F);
    }

    /**
     * Direction and time are stored first so that a hit arriving within 0.5 s can take this
     * blast's direction.
     */
    public static void blast(float distance, float damage, float direction) {
        blastProximity = 1.0F - class_3532.method_15363(distance / 14.0F, 0.0F, 1.0F);
        lastBlastDirection = direction;
        lastBlastAt = System.nanoTime();
        // For distance 7 and damage 6, proximity and damageStrength are both 0.5, so strength =
        // 0.25 + 0.275 + 0.125 = 0.65. That adds 0.3575 to intensity and 0.015 to cameraKick.
        float damageStrength = class_3532.method_15363(damage / 12.0F, 0.0F, 1.0F);
        float strength = class_3532.method_15363(0.25F + blastProximity * 0.55F + damageStrength * 0.25F, 0.0F, 1.0F);
        intensity = Math.min(1.0F, intensity + strength * 0.55F);
        blastPulse = Math.min(1.0F, blastPulse + strength);
        cameraKick = Math.min(0.035F, cameraKick + blastProximity * 0.022F + damageStrength * 0.008F);
        cameraYawKick = class_3532.method_15363(cameraYawKick + direction * (blastProximity * 0.025F + damageStrength * 0.008F), -0.035F, 0.035F);
        zoomPulse = Math.min(1.0F, zoomPulse + blastProximity * 0.3F);
        audioPulse = Math.min(1.0F, audioPulse + strength);
    }

    /**
     * Sets totemPulse and audioPulse straight to 1 whatever their current values, while intensity
     * and zoomPulse are added to under the usual cap.
     */
    public static void totem() {
        intensity = Math.min(1.0F, intensity + 0.65F);
        totemPulse = 1.0F;
        zoomPulse = Math.min(1.0F, zoomPulse + 1.0F);
        audioPulse = 1.0F;
    }

    /**
     * Same shape as blast, but distance falls off over 20, damage scales by 8, and the base is
     * 0.40. Distance 10 with no damage already gives strength 0.40 + 0.40 = 0.80. blastProximity
     * is left alone, so it keeps the last blast's value.
     */
    public static void anchorBlast(float distance, float damage, float direction) {
        float proximity = 1.0F - class_3532.method_15363(distance / 20.0F, 0.0F, 1.0F);
        float damageStrength = class_3532.method_15363(damage / 8.0F, 0.0F, 1.0F);
        float strength = class_3532.method_15363(0.40F + proximity * 0.80F + damageStrength * 0.25F, 0.0F, 1.0F);
        lastBlastDirection = direction;
        lastBlastAt = System.nanoTime();
        anchorPulse = Math.min(1.0F, anchorPulse + strength);
        // anchorZoomPulse gains at least 0.85 on every call, so even a distant anchor blast nearly
        // fills it.
        anchorZoomPulse = Math.min(1.0F, anchorZoomPulse + 0.85F + proximity * 0.35F);
        anchorCameraKick = Math.min(0.050F, anchorCameraKick + proximity * 0.032F + damageStrength * 0.014F);
        anchorCameraYawKick = class_3532.method_15363(
            anchorCameraYawKick + direction * (proximity * 0.040F + damageStrength * 0.012F),
            -0.050F,
            0.050F
        );
        audioPulse = Math.min(1.0F, audioPulse + strength);
        intensity = Math.min(1.0F, intensity + strength * 0.72F);
    }

    /**
     * Takes no input. It sets pearlPulse to 1, fills zoomPulse, and adds 0.025 to cameraKick under
     * the same 0.035 cap that blast uses.
     */
    public static void pearlTeleport() {
        pearlPulse = 1.0F;
        zoomPulse = Math.min(1.0F, zoomPulse + 1.0F);
        cameraKick = Math.min(0.035F, cameraKick + 0.025F);
        audioPulse = Math.min(1.0F, audioPulse + 0.55F);
    }

    /**
     * Each call restarts the death timeline that deathBlackout, deathElapsedSeconds and
     * deathAudioDuck read.
     */
    public static void beginDeath() {
        deathStartedAt = System.nanoTime();
    }

    /**
     * Returns 1 for the first second, then fades with a smoothstep over the next two seconds. At 2
     * s, t = 0.5, smooth = 0.5, so the result is 0.5. From 3 s on, and before any beginDeath, it
     * returns 0.
     */
    public static float deathBlackout() {
        float seconds = deathElapsedSeconds();
        if (seconds < 0.0F) return 0.0F;
        if (seconds < 1.0F) return 1.0F;
        if (seconds >= 3.0F) return 0.0F;

        float t = (seconds - 1.0F) * 0.5F;
        float smooth = t * t * (3.0F - 2.0F * t);
        return 1.0F - smooth;
    }

    public static float deathElapsedSeconds() {
        return deathStartedAt == 0L ? -1.0F : (System.nanoTime() - deathStartedAt) / 1_000_000_000.0F;
    }

    /**
     * Follows deathBlackout exactly, scaled so it peaks at 0.62 during the first second.
     */
    public static float deathAudioDuck() {
        return deathBlackout() * 0.62F;
    }

    /**
     * Distance 5 gives proximity 0.75, adding 0.225 to crystalPulse and 0.01875 to intensity. At
     * distance 20 or more, it adds nothing.
     */
    public static void crystalPlaced(float distance) {
        float proximity = 1.0F - class_3532.method_15363(distance / 20.0F, 0.0F, 1.0F);
        crystalPulse = Math.min(1.0F, crystalPulse + proximity * 0.30F);
        intensity = Math.min(1.0F, intensity + proximity * 0.025F);
    }

    /**
     * zoomPulse and blastPulse subtract, while widenPulse and intensity add. The anchor and motion
     * terms carry their own settings multipliers. The sum is then scaled by settingsCamera and
     * performanceScale. When field_1724 is null, only the motion term drops out.
     */
    public static float fovOffset() {
        if (panic) return 0.0F;
        class_310 client = class_310.method_1551();
        float motion = 0.0F;

        if (client.field_1724 != null) {
            float horizontal = (float)client.field_1724.method_18798().method_37267();
            // Horizontal speed is capped at 0.24 before the ×8, so it adds at most 1.92, plus 0.65
            // when method_5624 is true, all times settingsMovementFov.
            motion = (Math.min(horizontal, 0.24F) * 8.0F + (client.field_1724.method_5624() ? 0.65F : 0.0F)) * settingsMovementFov;
        }

        // With both anchor pulses at 1 and settingsAnchorFov 1, this term is -7 + 2 = -5.
        float anchorFov = -anchorZoomPulse * 7.0F * settingsAnchorFov + anchorPulse * 2.0F * settingsAnchorFov;
        return (-zoomPulse * 5.0F + widenPulse * 4.5F - blastPulse * 1.2F + anchorFov + intensity * 0.4F + motion) * settingsCamera * performanceScale();
    }

    public static float cameraRoll() {
        if (panic) return 0.0F;
        class_310 client = class_310.method_1551();
        float motion = 0.0F;

        if (client.field_1724 != null) {
            class_243 velocity = client.field_1724.method_18798();
            class_243 look = client.field_1724.method_5720();
            // This is a 2-D cross product of velocity and look, using their field_1352 and
            // field_1350 components. It is zero when the two are parallel and largest when they
            // are perpendicular, and its sign gives the side.
            motion = (float)(velocity.field_1352 * look.field_1350 - velocity.field_1350 * look.field_1352) * 0.08F * settingsStrafeRoll;
        }

        // 4.6 radians per second gives a period of about 1.37 s. With panicSway 1 and the default
        // settingsPanicTilt 0.8, the swing reaches ±0.096 before the camera scaling.
        float panicRoll = (float)Math.sin(System.nanoTime() / 1_000_000_000.0 * 4.6) * panicSway * settingsPanicTilt * 0.12F;
        return (roll * settingsImpact + motion + panicRoll) * settingsCamera * performanceScale();
    }

    public static float cameraPitchKick() {
        // Unlike fovOffset, both kick queries return 0 outright while field_1724 is null.
        return panic || class_310.method_1551().field_1724 == null ? 0.0F : (cameraKick * settingsImpact + anchorCameraKick * settingsAnchorImpact) * settingsCamera * performanceScale();
    }

    public static float cameraYawKick() {
        return panic || class_310.method_1551().field_1724 == null ? 0.0F : (cameraYawKick * settingsImpact + anchorCameraYawKick * settingsAnchorImpact) * settingsCamera * performanceScale();
    }

    /**
     * Time is scaled by 28, so noise crosses about 28 lattice points per second. Each source mixes
     * a full-weight and a half-weight noise at different rates and seeds, so pitch, yaw and the
     * two sources do not move in step.
     */
    public static float shakePitch() {
        if (panic) return 0.0F;
        double t = System.nanoTime() / 1_000_000_000.0 * 28.0;
        // Plain blasts shake through blastPulse at 0.008 under settingsImpact. Anchor blasts shake
        // through anchorPulse at 0.013 under settingsAnchorImpact.
        return ((noise(t, 17) + noise(t * 0.63, 43) * 0.5F) * blastPulse * 0.008F * settingsImpact
               + (noise(t, 29) + noise(t * 0.57, 53) * 0.5F) * anchorPulse * 0.013F * settingsAnchorImpact)
               * settingsCamera * performanceScale();
    }

    public static float shakeYaw() {
        if (panic) return 0.0F;
        double t = System.nanoTime() / 1_000_000_000.0 * 28.0;
        return ((noise(t, 71) + noise(t * 0.71, 11) * 0.5F) * blastPulse * 0.008F * settingsImpact
               + (noise(t, 37) + noise(t * 0.61, 19) * 0.5F) * anchorPulse * 0.013F * settingsAnchorImpact)
               * settingsCamera * performanceScale();
    }

    public static float visualStrength() {
        return panic ? 0.0F : settingsVisual * performanceScale();
    }

    /**
     * The result drops below 1 only when autoScale is set and method_47599 returns 1 to 49. A
     * return of 25 gives 25 / 50 = 0.5. A return of 10 gives 0.2, which is under the 0.35 lower
     * bound passed to method_15363.
     */
    public static float performanceScale() {
        if (panic) return 0.0F;
        class_310 client = class_310.method_1551();
        return autoScale && client.method_47599() > 0 && client.method_47599() < 50
            ? class_3532.method_15363(client.method_47599() / 50.0F, 0.35F, 1.0F)
            : 1.0F;
    }

    /**
     * Float keys that are absent fall back to the field's current value, so they stay unchanged.
     * If opening or reading the file throws, the exception is swallowed before any setting is
     * assigned.
     */
    public static void load() {
        Path path = class_310.method_1551().field_1697.toPath().resolve("config/kinetica.properties");
        if (!Files.exists(path)) return;
        Properties p = new Properties();

        try (InputStream in = Files.newInputStream(path)) {
            p.load(in);
            // read bounds each float to 0 to 1.5 by default. shockwaveGlow allows up to 2, and the
            // playtester values pass their own bounds.
            settingsCamera = read(p, "camera", settingsCamera);
            settingsVisual = read(p, "visual", settingsVisual);
            settingsImpact = read(p, "impact", settingsImpact);
            settingsBlast = read(p, "blast", settingsBlast);
            settingsAnchor = read(p, "anchor", settingsAnchor);
            settingsAnchorFov = read(p, "anchorFov", settingsAnchorFov);
            settingsAnchorImpact = read(p, "anchorImpact", settingsAnchorImpact);
            settingsAnchorShockwave = read(p, "anchorShockwave", settingsAnchorShockwave);
            settingsAnchorWaveSize = read(p, "anchorWaveSize", settingsAnchorWaveSize);
            settingsPearl = read(p, "pearl", settingsPearl);
            settingsHealth = read(p, "health", settingsHealth);
            settingsTotem = read(p, "totem", settingsTotem);
            settingsMovementFov = read(p, "movementFov", settingsMovementFov);
            settingsStrafeRoll = read(p, "strafeRoll", settingsStrafeRoll);
            settingsPanicTilt = read(p, "panicTilt", settingsPanicTilt);
            settingsPanicThreshold = read(p, "panicThreshold", settingsPanicThreshold);
            settingsShockwave = read(p, "shockwave", settingsShockwave);
            // When the glowingShockwaves key is "true", 0.85 becomes the fallback. That fallback
            // matters only when shockwaveGlow is absent or unparsable.
            float legacyGlow = Boolean.parseBoolean(p.getProperty("glowingShockwaves", "false")) ? 0.85F : settingsShockwaveGlow;
            settingsShockwaveGlow = read(p, "shockwaveGlow", legacyGlow, 2.0F);
            settingsFlash = read(p, "flash", settingsFlash);
            settingsAudio = read(p, "audio", settingsAudio);
            settingsHeartbeat = read(p, "heartbeat", settingsHeartbeat);
            settingsAmbientDuck = read(p, "ambientDuck", settingsAmbientDuck);
            settingsMusic = read(p, "music", settingsMusic); 
            settingsBlastLayers = read(p, "blastLayers", settingsBlastLayers); 
            settingsTelegraph = read(p, "telegraph", settingsTelegraph); 
            settingsHud = read(p, "hud", settingsHud);
            settingsDamageArc = read(p, "damageArc", settingsDamageArc);
            settingsHitMarker = read(p, "hitMarker", settingsHitMarker);
            // Boolean keys behave differently from float keys. A missing key resets the field to
            // the literal default given here, not to its current value, and any text other than
            // "true" in any case reads as false.
            showMeter = Boolean.parseBoolean(p.getProperty("showMeter", "false"));
            autoScale = Boolean.parseBoolean(p.getProperty("autoScale", "true"));
            autoMinimalHud = Boolean.parseBoolean(p.getProperty("autoMinimalHud", "true"));
            hideScoreboardInCombat = Boolean.parseBoolean(p.getProperty("hideScoreboardInCombat", "false"));
            hideChatInCombat = Boolean.parseBoolean(p.getProperty("hideChatInCombat", "false"));
            hideTitlesInCombat = Boolean.parseBoolean(p.getProperty("hideTitlesInCombat", "false"));
            screenRipples = Boolean.parseBoolean(p.getProperty("screenRipples", "true"));
            worldShockwaveFadingTrail = Boolean.parseBoolean(p.getProperty("worldShockwaveFadingTrail", "false"));
            worldShockwaveMotionBlur = Boolean.parseBoolean(p.getProperty("worldShockwaveMotionBlur", "false"));
            enhancedExplosionSounds = Boolean.parseBoolean(p.getProperty("enhancedExplosionSounds", "false"));
            playtesterCrystalGlow = Boolean.parseBoolean(p.getProperty("playtesterCrystalGlow", "false"));
            playtesterExplosionSensitivity = read(p, "playtesterExplosionSensitivity", playtesterExplosionSensitivity, 0.0F, 8.0F);
            playtesterCrystalSize = read(p, "playtesterCrystalSize", playtesterCrystalSize, 1.0F, 4.0F);
            playtesterOrbitDistance = read(p, "playtesterOrbitDistance", playtesterOrbitDistance, 0.5F, 2.0F);
            playtesterOrbitSpeed = read(p, "playtesterOrbitSpeed", playtesterOrbitSpeed, 0.5F, 2.0F);
            playtesterFollowEnderPearl = Boolean.parseBoolean(p.getProperty("playtesterFollowEnderPearl", "false"));
            playtesterCrystalCritSound = Boolean.parseBoolean(p.getProperty("playtesterCrystalCritSound", "true"));
            playtesterComboCounterEnabled = Boolean.parseBoolean(p.getProperty("playtesterComboCounterEnabled", "false"));
            playtesterComboRainbow = Boolean.parseBoolean(p.getProperty("playtesterComboRainbow", "true"));
            playtesterIdleCrystalFighting = Boolean.parseBoolean(p.getProperty("playtesterIdleCrystalFighting", "false"));
            playtesterCombatCrystalFighting = Boolean.parseBoolean(p.getProperty("playtesterCombatCrystalFighting", "false"));
            playtesterCrystalFleeInCombat = Boolean.parseBoolean(p.getProperty("playtesterCrystalFleeInCombat", "false"));
            playtesterDragonSize = read(p, "playtesterDragonSize", playtesterDragonSize, 0.5F, 2.0F);
            playtesterDragonOrbitDistance = read(p, "playtesterDragonOrbitDistance", playtesterDragonOrbitDistance, 0.5F, 2.5F);
            playtesterDragonFlightSpeed = read(p, "playtesterDragonFlightSpeed", playtesterDragonFlightSpeed, 0.5F, 2.0F);
            // A missing key yields "#FFFFFF", and so does any value that readHexColor rejects.
            playtesterComboHexColor = readHexColor(p.getProperty("playtesterComboHexColor", "#FFFFFF"), "#FFFFFF");
        } 
        catch (IOException ignored) {
        }
    }

    /**
     * Writes the key=value lines itself from the fields, joined by the platform line separator
     * with one trailing separator. Every value is in a form load parses back. Failures are
     * swallowed and leave the in-memory settings as they were.
     */
    public static void save() {
        Path path = class_310.method_1551().field_1697.toPath().resolve("config/kinetica.properties");
        Properties p = new Properties();
        p.setProperty("camera", Float.toString(settingsCamera));
        p.setProperty("visual", Float.toString(settingsVisual));
        p.setProperty("impact", Float.toString(settingsImpact));
        p.setProperty("blast", Float.toString(settingsBlast));
        p.setProperty("anchor", Float.toString(settingsAnchor));
        p.setProperty("anchorFov", Float.toString(settingsAnchorFov));
        p.setProperty("anchorImpact", Float.toString(settingsAnchorImpact));
        p.setProperty("anchorShockwave", Float.toString(settingsAnchorShockwave));
        p.setProperty("anchorWaveSize", Float.toString(settingsAnchorWaveSize));
        p.setProperty("pearl", Float.toString(settingsPearl));
        p.setProperty("health", Float.toString(settingsHealth));
        p.setProperty("totem", Float.toString(settingsTotem));
        p.setProperty("movementFov", Float.toString(settingsMovementFov));
        p.setProperty("strafeRoll", Float.toString(settingsStrafeRoll));
        p.setProperty("panicTilt", Float.toString(settingsPanicTilt));
        p.setProperty("panicThreshold", Float.toString(settingsPanicThreshold));
        p.setProperty("shockwave", Float.toString(settingsShockwave));
        p.setProperty("shockwaveGlow", Float.toString(settingsShockwaveGlow));
        p.setProperty("flash", Float.toString(settingsFlash));
        p.setProperty("audio", Float.toString(settingsAudio));
        p.setProperty("heartbeat", Float.toString(settingsHeartbeat));
        p.setProperty("ambientDuck", Float.toString(settingsAmbientDuck));
        p.setProperty("music", Float.toString(settingsMusic)); 
        p.setProperty("blastLayers", Float.toString(settingsBlastLayers)); 
        p.setProperty("telegraph", Float.toString(settingsTelegraph)); 
        p.setProperty("hud", Float.toString(settingsHud));
        p.setProperty("damageArc", Float.toString(settingsDamageArc));
        p.setProperty("hitMarker", Float.toString(settingsHitMarker));
        p.setProperty("showMeter", Boolean.toString(showMeter));
        p.setProperty("autoScale", Boolean.toString(autoScale));
        p.setProperty("autoMinimalHud", Boolean.toString(autoMinimalHud));
        p.setProperty("hideScoreboardInCombat", Boolean.toString(hideScoreboardInCombat));
        p.setProperty("hideChatInCombat", Boolean.toString(hideChatInCombat));
        p.setProperty("hideTitlesInCombat", Boolean.toString(hideTitlesInCombat));
        p.setProperty("screenRipples", Boolean.toString(screenRipples));
        p.setProperty("worldShockwaveFadingTrail", Boolean.toString(worldShockwaveFadingTrail));
        p.setProperty("worldShockwaveMotionBlur", Boolean.toString(worldShockwaveMotionBlur));
        p.setProperty("enhancedExplosionSounds", Boolean.toString(enhancedExplosionSounds));
        p.setProperty("playtesterCrystalGlow", Boolean.toString(playtesterCrystalGlow));
        p.setProperty("playtesterExplosionSensitivity", Float.toString(playtesterExplosionSensitivity));
        p.setProperty("playtesterCrystalSize", Float.toString(playtesterCrystalSize));
        p.setProperty("playtesterOrbitDistance", Float.toString(playtesterOrbitDistance));
        p.setProperty("playtesterOrbitSpeed", Float.toString(playtesterOrbitSpeed));
        p.setProperty("playtesterFollowEnderPearl", Boolean.toString(playtesterFollowEnderPearl));
        p.setProperty("playtesterCrystalCritSound", Boolean.toString(playtesterCrystalCritSound));
        p.setProperty("playtesterComboCounterEnabled", Boolean.toString(playtesterComboCounterEnabled));
        p.setProperty("playtesterComboRainbow", Boolean.toString(playtesterComboRainbow));
        p.setProperty("playtesterIdleCrystalFighting", Boolean.toString(playtesterIdleCrystalFighting));
        p.setProperty("playtesterCombatCrystalFighting", Boolean.toString(playtesterCombatCrystalFighting));
        p.setProperty("playtesterCrystalFleeInCombat", Boolean.toString(playtesterCrystalFleeInCombat));
        p.setProperty("playtesterDragonSize", Float.toString(playtesterDragonSize));
        p.setProperty("playtesterDragonOrbitDistance", Float.toString(playtesterDragonOrbitDistance));
        p.setProperty("playtesterDragonFlightSpeed", Float.toString(playtesterDragonFlightSpeed));
        p.setProperty("playtesterComboHexColor", playtesterComboHexColor);

        try {
            // The config directory is created first, so the write succeeds on a fresh run
            // directory.
            Files.createDirectories(path.getParent());
            // The colour's leading '#' comes after '=', so Properties.load keeps it as part of the
            // value instead of treating the line as a comment.
            Files.writeString(path, String.join(System.lineSeparator(),
                    "camera=" + settingsCamera,
                    "visual=" + settingsVisual,
                    "impact=" + settingsImpact,
                    "blast=" + settingsBlast,
                    "anchor=" + settingsAnchor,
                    "anchorFov=" + settingsAnchorFov,
                    "anchorImpact=" + settingsAnchorImpact,
                    "anchorShockwave=" + settingsAnchorShockwave,
                    "anchorWaveSize=" + settingsAnchorWaveSize,
                    "pearl=" + settingsPearl,
                    "health=" + settingsHealth,
                    "totem=" + settingsTotem,
                    "movementFov=" + settingsMovementFov,
                    "strafeRoll=" + settingsStrafeRoll,
                    "panicTilt=" + settingsPanicTilt,
                    "panicThreshold=" + settingsPanicThreshold,
                    "shockwave=" + settingsShockwave,
                    "shockwaveGlow=" + settingsShockwaveGlow,
                    "flash=" + settingsFlash,
                    "audio=" + settingsAudio,
                    "heartbeat=" + settingsHeartbeat,
                    "ambientDuck=" + settingsAmbientDuck,
                    "music=" + settingsMusic, 
                    "blastLayers=" + settingsBlastLayers, 
                    "telegraph=" + settingsTelegraph, 
                    "hud=" + settingsHud,
                    "damageArc=" + settingsDamageArc,
                    "hitMarker=" + settingsHitMarker,
                    "showMeter=" + showMeter,
                    "autoScale=" + autoScale,
                    "autoMinimalHud=" + autoMinimalHud,
                    "hideScoreboardInCombat=" + hideScoreboardInCombat,
                    "hideChatInCombat=" + hideChatInCombat,
                    "hideTitlesInCombat=" + hideTitlesInCombat,
                    "screenRipples=" + screenRipples,
                    "worldShockwaveFadingTrail=" + worldShockwaveFadingTrail,
                    "worldShockwaveMotionBlur=" + worldShockwaveMotionBlur,
                    "enhancedExplosionSounds=" + enhancedExplosionSounds,
                    "playtesterCrystalGlow=" + playtesterCrystalGlow,
                    "playtesterExplosionSensitivity=" + playtesterExplosionSensitivity,
                    "playtesterCrystalSize=" + playtesterCrystalSize,
                    "playtesterOrbitDistance=" + playtesterOrbitDistance,
                    "playtesterOrbitSpeed=" + playtesterOrbitSpeed,
                    "playtesterFollowEnderPearl=" + playtesterFollowEnderPearl,
                    "playtesterCrystalCritSound=" + playtesterCrystalCritSound,
                    "playtesterComboCounterEnabled=" + playtesterComboCounterEnabled,
                    "playtesterComboRainbow=" + playtesterComboRainbow,
                    "playtesterIdleCrystalFighting=" + playtesterIdleCrystalFighting,
                    "playtesterCombatCrystalFighting=" + playtesterCombatCrystalFighting,
                    "playtesterCrystalFleeInCombat=" + playtesterCrystalFleeInCombat,
                    "playtesterDragonSize=" + playtesterDragonSize,
                    "playtesterDragonOrbitDistance=" + playtesterDragonOrbitDistance,
                    "playtesterDragonFlightSpeed=" + playtesterDragonFlightSpeed,
                    "playtesterComboHexColor=" + playtesterComboHexColor
                ) + System.lineSeparator());
        }

        catch (IOException ignored) {
        }
    }

    private static float read(Properties p, String key, float fallback) {
        // This default 1.5 is the upper bound for most float settings.
        return read(p, key, fallback, 1.5F);
    }

    private static float read(Properties p, String key, float fallback, float maximum) {
        return read(p, key, fallback, 0.0F, maximum);
    }

    /**
     * The fallback doubles as the string default, so an absent key parses back to it and is
     * bounded. Only an unparsable value reaches the catch, which returns the fallback as it is.
     */
    private static float read(Properties p, String key, float fallback, float minimum, float maximum) {
        try {
            return class_3532.method_15363(
                Float.parseFloat(p.getProperty(key, Float.toString(fallback))),
                minimum,
                maximum
            );
        }
        catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static String readHexColor(String raw, String fallback) {
        // The '#' is optional, so both "FFAA00" and "#FFAA00" are accepted and kept exactly as
        // written. Null, other lengths or non-hex characters give the fallback.
        return raw != null && raw.matches("#?[0-9a-fA-F]{6}") ? raw : fallback;
    }

    private static float decay(float value, float dt, float speed) {
        // Linear decay toward zero from either side that stops there. At speed 0.09 a cameraKick
        // at its 0.035 limit is gone after about 0.39 s.
        return value > 0.0F ? Math.max(0.0F, value - dt * speed) : Math.min(0.0F, value + dt * speed);
    }

    private static float release(float value, float dt, float speed) {
        // The value approaches zero without changing sign. Two steps of 0.05 s give the same
        // result as one step of 0.1 s, because the exp factors multiply.
        return value * (float)Math.exp(-speed * dt);
    }

    /**
     * One-dimensional gradient noise. The lattice points on either side of value each get a slope
     * of +1 or -1 from gradient. Both lines are evaluated at the fraction t and blended with the
     * fade 6t^5 - 15t^4 + 10t^3, then doubled. The result is 0 at every integer input. With slopes
     * +1 and -1 at t = 0.5, it is (0.5 + 0 * 0.5) * 2 = 1.
     */
    private static float noise(double value, int seed) {
        long baseValue = (long)Math.floor(value);
        float t = (float)(value - baseValue);
        float fade = t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
        float a = gradient(baseValue, seed) * t;
        float b = gradient(baseValue + 1L, seed) * (t - 1.0F);
        return (a + (b - a) * fade) * 2.0F;
    }

    private static float gradient(long x, int seed) {
        // Only the sign of hash matters here, so a lattice slope is exactly +1 or -1.
        return hash(x, seed) < 0.0F ? -1.0F : 1.0F;
    }

    /**
     * Mixes the lattice index and seed with 64-bit multiplies and xor-shifts. It then keeps the
     * top 24 bits (n >>> 40), divides by 16777215 to get 0 to 1, and maps that to -1 to 1.
     */
    private static float hash(long x, int seed) {
        long n = x * -7046029254386353131L + seed * 7146057691288625177L;
        n = (n ^ n >>> 30) * -4658895280553007687L;
        n = (n ^ n >>> 27) * -7723592293110705685L;
        n ^= n >>> 31;
        return (float)((n >>> 40) / 16777215.0) * 2.0F - 1.0F;
    }

    /**
     * Settings multipliers. Their defaults apply until load finds a file, and load reads them back
     * within 0 to 1.5 unless it passes other bounds.
     */
    public static float settingsCamera = 1.0F;
    public static float settingsVisual = 1.0F;
    public static float settingsImpact = 1.0F;
    public static float settingsBlast = 1.0F;
    public static float settingsAnchor = 1.0F;
    public static float settingsAnchorFov = 1.0F;
    public static float settingsAnchorImpact = 1.0F;
    public static float settingsAnchorShockwave = 1.0F;
    public static float settingsAnchorWaveSize = 1.0F;
    public static float settingsPearl = 1.0F;
    public static float settingsHealth = 1.0F;
    public static float settingsTotem = 1.0F;
    public static float settingsMovementFov = 1.0F;
    public static float settingsStrafeRoll = 1.0F;
    public static float settingsPanicTilt = 0.8F;
    /**
     * tick compares the method_6032 to method_6063 ratio against this value to start panic sway. A
     * value of 0 switches the sway off.
     */
    public static float settingsPanicThreshold = 0.2F;
    public static float settingsShockwave = 1.0F;
    /**
     * load allows this one up to 2 rather than 1.5.
     */
    public static float settingsShockwaveGlow = 0.0F;
    public static float settingsFlash = 1.0F;
    public static float settingsAudio = 1.0F;
    public static float settingsHeartbeat = 1.0F;
    public static float settingsAmbientDuck = 1.0F;
    public static float settingsMusic = 1.0F;
    public static float settingsBlastLayers = 1.0F; 
    public static float settingsTelegraph = 1.0F; 
    public static float settingsHud = 1.0F;
    public static float settingsDamageArc = 1.0F;
    public static float settingsHitMarker = 1.0F;
    /**
     * Never read from or written to the file. While true, every camera and visual query returns 0
     * and isCombatActive returns false.
     */
    public static boolean panic;
    public static boolean showMeter;
    public static boolean autoScale = true;
    public static boolean autoMinimalHud = true;
    public static boolean hideScoreboardInCombat;
    public static boolean hideChatInCombat;
    public static boolean hideTitlesInCombat;
    public static boolean screenRipples = true;
    public static boolean worldShockwaveFadingTrail;
    public static boolean worldShockwaveMotionBlur;
    public static boolean enhancedExplosionSounds;
    public static boolean playtesterCrystalGlow;
    /**
     * load bounds this to 0 to 8, and playtesterCrystalSize below it to 1 to 4.
     */
    public static float playtesterExplosionSensitivity = 1.0F;
    public static float playtesterCrystalSize = 1.0F;
    public static float playtesterOrbitDistance = 1.0F;
    public static float playtesterOrbitSpeed = 1.0F;
    public static boolean playtesterFollowEnderPearl;
    /**
     * Starts false here, but load sets it to true whenever the file lacks the key.
     */
    public static boolean playtesterCrystalCritSound;
    public static boolean playtesterComboCounterEnabled = false;
    public static boolean playtesterComboRainbow = true;
    public static boolean playtesterIdleCrystalFighting = false;
    public static boolean playtesterCombatCrystalFighting = false;
    public static boolean playtesterCrystalFleeInCombat = false;
    /**
     * Kept as the text read, with or without '#', and written back unchanged by save.
     */
    public static String playtesterComboHexColor = "#FFFFFF";
    public static float playtesterDragonSize = 1.0F;
    public static float playtesterDragonOrbitDistance = 1.0F;
    public static float playtesterDragonFlightSpeed = 1.0F;
    /**
     * Initialised at class load, so the first tick measures from then, with the usual 0.1 s cap.
     */
    private static long lastUpdate = System.nanoTime();
}
