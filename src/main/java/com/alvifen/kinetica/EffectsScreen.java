/*
 * Builds a client-side settings screen where a row of category tabs decides which controls appear
 * below, and each control writes straight into static fields on CombatState. The whole layout is
 * worked out again each time the widgets are built, so picking a tab only stores selectedCategory
 * and triggers a rebuild. Sliders map their 0–1 position onto each setting's own minimum–maximum
 * range. Toggles flip a flag and save at once, while closing the screen saves CombatState and
 * returns to the parent screen.
 */
package com.alvifen.kinetica;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class EffectsScreen extends class_437 {
    /**
     * The list order sets the left-to-right tab order. Each name must match the category strings
     * in settings() and the equals checks in the layout code, or that tab shows no sliders.
     */
    private static final List<String> CATEGORIES = List.of(
            "Camera", "Visuals", "Events", "Audio", "HUD", "Cosmetics");

    /**
     * Screen that closing switches back to.
     */
    private final class_437 parent;
    /**
     * Starts as Camera for each new screen instance but survives rebuilds of the same instance,
     * which is how the chosen tab stays selected after the rebuild a tab click triggers.
     */
    private String selectedCategory = "Camera";

    public EffectsScreen(class_437 parent) {
        super(class_2561.method_43470("Kinetica"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int gap = 4;
        // Splits the width, less an 8-pixel margin on each side and the five 4-pixel gaps, evenly
        // among the tabs. For example, width 640 gives (640 - 16 - 20) / 6 = 100 pixels per tab,
        // and integer division drops any remainder.
        int tabWidth = (field_22789 - 16 - gap * (CATEGORIES.size() - 1)) / CATEGORIES.size();
        for (int index = 0; index < CATEGORIES.size(); index++) {
            String category = CATEGORIES.get(index);
            int x = 8 + index * (tabWidth + gap);
            // Each tab's callback captures its own loop category, so clicking it selects that
            // category rather than the last one.
            method_37063(class_4185.method_46430(class_2561.method_43470(category), button -> {
                selectedCategory = category;
                // Rebuild the widgets for the newly selected tab.
                method_41843();
            }).method_46434(x, 12, tabWidth, 20).method_46431());
        }

        // The list is rebuilt from CombatState on every layout, so sliders open at the currently
        // stored values.
        List<Setting> settings = settings().stream()
                .filter(setting -> setting.category.equals(selectedCategory))
                .toList();
        // Two columns are used only from 680 pixels wide. rowsPerColumn is a ceiling division: 7
        // Visuals settings in 2 columns give (7 + 1) / 2 = 4 rows, so the first 4 go left and the
        // other 3 go right.
        int columns = field_22789 >= 680 ? 2 : 1;
        int rowsPerColumn = (settings.size() + columns - 1) / columns;
        int rowHeight = columns == 2 ? 24 : 20;
        // Each slider fills its column less 14 pixels, capped at 210. For example, width 500 in
        // one column gives min(210, 486) = 210.
        int sliderWidth = Math.min(210, field_22789 / columns - 14);
        // Visuals starts its sliders lower to leave room for the two block-wave toggles placed at
        // y 48.
        int firstRowY = selectedCategory.equals("Visuals") ? 78 : 46;
        // Visuals and Cosmetics set buttons side by side, so their width is half the screen less
        // margins, capped at 210. Other tabs reuse the slider width.
        int buttonWidth = selectedCategory.equals("Visuals") || selectedCategory.equals("Cosmetics")
                ? Math.min(210, (field_22789 - 28) / 2) : sliderWidth;
        int waveToggleY = 48;
        if (selectedCategory.equals("Visuals")) {
            // Placed left of centre with a 4-pixel gap, and the next toggle mirrors it right of
            // centre.
            method_37063(toggle("Block-wave fading trail", CombatState.worldShockwaveFadingTrail,
                    value -> CombatState.worldShockwaveFadingTrail = value)
                    .method_46434(field_22789 / 2 - buttonWidth - 4, waveToggleY, buttonWidth, 20).method_46431());
            method_37063(toggle("Block-wave motion blur", CombatState.worldShockwaveMotionBlur,
                    value -> CombatState.worldShockwaveMotionBlur = value)
                    .method_46434(field_22789 / 2 + 4, waveToggleY, buttonWidth, 20).method_46431());
        }
        for (int index = 0; index < settings.size(); index++) {
            Setting setting = settings.get(index);
            // A column fills top to bottom before moving right: index 5 with 4 rows per column
            // lands in column 1, row 1. When a tab has no settings, rowsPerColumn is 0, but the
            // loop body never runs, so nothing divides by it.
            int column = index / rowsPerColumn;
            int row = index % rowsPerColumn;
            // One column centres the slider. With two columns, the left slider's right edge sits
            // 10 pixels left of centre and the right slider's left edge 10 pixels right of it.
            int x = columns == 1
                    ? (field_22789 - sliderWidth) / 2
                    : field_22789 / 2 + (column == 0 ? -sliderWidth - 10 : 10);
            method_37063(slider(setting, x, firstRowY + row * rowHeight, sliderWidth));
        }

        int buttonX = (field_22789 - buttonWidth) / 2;
        // Toggles start just below the last slider row. With the 3 HUD settings in one column
        // (rowHeight 20), that is 46 + 3 * 20 = 106.
        int toggleY = firstRowY + rowsPerColumn * rowHeight;
        // Counts the toggles stacked so far, each taking 22 pixels, and is used later to put the
        // save button beneath them.
        int toggleIndex = 0;
        if (selectedCategory.equals("HUD")) {
            // The post-increment places these seven toggles at toggleY, toggleY + 22, and so on,
            // in the order written.
            method_37063(toggle("Center-screen ripples", CombatState.screenRipples,
                    value -> CombatState.screenRipples = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Intensity meter", CombatState.showMeter,
                    value -> CombatState.showMeter = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Minimal HUD in combat", CombatState.autoMinimalHud,
                    value -> CombatState.autoMinimalHud = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Auto-scale on low FPS", CombatState.autoScale,
                    value -> CombatState.autoScale = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Disable scoreboard during combat", CombatState.hideScoreboardInCombat,
                    value -> CombatState.hideScoreboardInCombat = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Disable chat during combat", CombatState.hideChatInCombat,
                    value -> CombatState.hideChatInCombat = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
            method_37063(toggle("Disable titles during combat", CombatState.hideTitlesInCombat,
                    value -> CombatState.hideTitlesInCombat = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
        }
        // Audio's single toggle uses the same stacking, which pushes the save button 22 pixels
        // lower.
        if (selectedCategory.equals("Audio")) {
            method_37063(toggle("Enhanced explosion sounds", CombatState.enhancedExplosionSounds,
                    value -> CombatState.enhancedExplosionSounds = value)
                    .method_46434(buttonX, toggleY + toggleIndex++ * 22, buttonWidth, 20).method_46431());
        }

        // On tabs with no stacked toggles, the save button sits straight under the sliders.
        int saveY = toggleY + toggleIndex * 22;
        // Cosmetics has no entries in settings(), so it skips the slider grid and lays out its own
        // fixed two-column grid from y 46 in 24-pixel row steps.
        if (selectedCategory.equals("Cosmetics")) {
            int leftX = field_22789 / 2 - buttonWidth - 4;
            int rightX = field_22789 / 2 + 4;
            int y = 46;
            method_37063(toggle("Follow latest ender pearl", CombatState.playtesterFollowEnderPearl,
                    value -> CombatState.playtesterFollowEnderPearl = value)
                    .method_46434(leftX, y, buttonWidth, 20).method_46431());
            // This range runs from 0 to 8, so the label's percentage can read up to 800%.
            method_37063(slider("Explosion sensitivity", CombatState.playtesterExplosionSensitivity,
                    value -> CombatState.playtesterExplosionSensitivity = value, rightX, y, buttonWidth, 0f, 8f));
            method_37063(slider("Playtester crystal size", CombatState.playtesterCrystalSize,
                    value -> CombatState.playtesterCrystalSize = value, leftX, y + 24, buttonWidth, 1f, 4f));
            method_37063(slider("Playtester orbit distance", CombatState.playtesterOrbitDistance,
                    value -> CombatState.playtesterOrbitDistance = value, rightX, y + 24, buttonWidth, 0.5f, 2f));
            method_37063(slider("Playtester orbit speed", CombatState.playtesterOrbitSpeed,
                    value -> CombatState.playtesterOrbitSpeed = value, leftX, y + 48, buttonWidth, 0.5f, 2f));
            method_37063(toggle("Playtester crystal glow", CombatState.playtesterCrystalGlow,
                    value -> CombatState.playtesterCrystalGlow = value)
                    .method_46434(rightX, y + 48, buttonWidth, 20).method_46431());
            method_37063(toggle("Playtester punch crit sound", CombatState.playtesterCrystalCritSound,
                    value -> CombatState.playtesterCrystalCritSound = value)
                    .method_46434(leftX, y + 72, buttonWidth, 20).method_46431());
            method_37063(toggle("Combo counter", CombatState.playtesterComboCounterEnabled,
                    value -> CombatState.playtesterComboCounterEnabled = value)
                    .method_46434(rightX, y + 72, buttonWidth, 20).method_46431());
            method_37063(toggle("Rainbow combo color", CombatState.playtesterComboRainbow,
                    value -> CombatState.playtesterComboRainbow = value)
                    .method_46434(leftX, y + 96, buttonWidth, 20).method_46431());
            class_342 colorField = new class_342(field_22793, rightX, y + 96, buttonWidth, 20,
                    class_2561.method_43470("Combo hex color"));
            colorField.method_1880(7);
            colorField.method_47404(class_2561.method_43470("Hex color (#RRGGBB)"));
            // Rejects any edit that would leave more than an optional # followed by up to six hex
            // digits, which fits the 7-character limit set above.
            colorField.method_1890(text -> text.matches("#?[0-9a-fA-F]{0,6}"));
            colorField.method_1852(CombatState.playtesterComboHexColor);
            // Only a complete six-digit colour is stored, always with a leading #, so partial
            // typing never reaches CombatState. Saving happens only when the screen closes.
            colorField.method_1863(text -> {
                if (text.matches("#?[0-9a-fA-F]{6}")) CombatState.playtesterComboHexColor = text.startsWith("#") ? text : "#" + text;
            });
            method_37063(colorField);
            method_37063(toggle("Idle crystal sparring", CombatState.playtesterIdleCrystalFighting,
                    value -> CombatState.playtesterIdleCrystalFighting = value)
                    .method_46434(leftX, y + 120, buttonWidth, 20).method_46431());
            method_37063(toggle("Combat crystal sparring", CombatState.playtesterCombatCrystalFighting,
                    value -> CombatState.playtesterCombatCrystalFighting = value)
                    .method_46434(rightX, y + 120, buttonWidth, 20).method_46431());
            method_37063(toggle("Send crystal away in combat", CombatState.playtesterCrystalFleeInCombat,
                    value -> CombatState.playtesterCrystalFleeInCombat = value)
                    .method_46434(leftX, y + 144, buttonWidth, 20).method_46431());
            method_37063(slider("Dragon size", CombatState.playtesterDragonSize,
                    value -> CombatState.playtesterDragonSize = value, leftX, y + 168, buttonWidth, 0.5f, 2f));
            method_37063(slider("Dragon flight distance", CombatState.playtesterDragonOrbitDistance,
                    value -> CombatState.playtesterDragonOrbitDistance = value, rightX, y + 168, buttonWidth, 0.5f, 2.5f));
            method_37063(slider("Dragon flight speed", CombatState.playtesterDragonFlightSpeed,
                    value -> CombatState.playtesterDragonFlightSpeed = value, leftX, y + 192, buttonWidth, 0.5f, 2f));
            // Puts the save button one row step below the last slider row at y + 192.
            saveY = y + 216;
        }

        // Goes through the same close path as leaving the screen, so it saves and returns to the
        // parent.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & Quit"), button -> method_25419())
                .method_46434(buttonX, saveY, buttonWidth, 20).method_46431());
    }

    private List<Setting> settings() {
        // Each entry reads its value at call time and holds a setter that writes back to
        // CombatState. The default range is 0 to 1.5, and Shockwave glow raises its maximum to 2.
        return List.of(new Setting("Camera", "Camera strength", CombatState.settingsCamera, value -> CombatState.settingsCamera = value),
                new Setting("Camera", "Impact kick", CombatState.settingsImpact, value -> CombatState.settingsImpact = value),
                new Setting("Camera", "Anchor impact", CombatState.settingsAnchorImpact, value -> CombatState.settingsAnchorImpact = value),
                new Setting("Camera", "Anchor FOV pulse", CombatState.settingsAnchorFov, value -> CombatState.settingsAnchorFov = value),
                new Setting("Camera", "Sprint FOV", CombatState.settingsMovementFov, value -> CombatState.settingsMovementFov = value),
                new Setting("Camera", "Strafe roll", CombatState.settingsStrafeRoll, value -> CombatState.settingsStrafeRoll = value),
                new Setting("Camera", "Panic side tilt", CombatState.settingsPanicTilt, value -> CombatState.settingsPanicTilt = value),
                new Setting("Camera", "Panic health threshold", CombatState.settingsPanicThreshold, value -> CombatState.settingsPanicThreshold = value),
                new Setting("Visuals", "Visual strength", CombatState.settingsVisual, value -> CombatState.settingsVisual = value),
                new Setting("Visuals", "Health treatment", CombatState.settingsHealth, value -> CombatState.settingsHealth = value),
                new Setting("Visuals", "Shockwave", CombatState.settingsShockwave, value -> CombatState.settingsShockwave = value),
                new Setting("Visuals", "Shockwave glow", CombatState.settingsShockwaveGlow, value -> CombatState.settingsShockwaveGlow = value, 2f),
                new Setting("Visuals", "Anchor shockwave", CombatState.settingsAnchorShockwave, value -> CombatState.settingsAnchorShockwave = value),
                new Setting("Visuals", "Anchor shockwave spread", CombatState.settingsAnchorWaveSize, value -> CombatState.settingsAnchorWaveSize = value),
                new Setting("Visuals", "Exposure flash", CombatState.settingsFlash, value -> CombatState.settingsFlash = value),
                new Setting("Events", "Crystal blast", CombatState.settingsBlast, value -> CombatState.settingsBlast = value),
                new Setting("Events", "Anchor blast", CombatState.settingsAnchor, value -> CombatState.settingsAnchor = value),
                new Setting("Events", "Pearl teleport", CombatState.settingsPearl, value -> CombatState.settingsPearl = value),
                new Setting("Events", "Totem pop", CombatState.settingsTotem, value -> CombatState.settingsTotem = value),
                new Setting("Events", "Crystal telegraph", CombatState.settingsTelegraph, value -> CombatState.settingsTelegraph = value),
                new Setting("Audio", "Audio strength", CombatState.settingsAudio, value -> CombatState.settingsAudio = value),
                new Setting("Audio", "Heartbeat", CombatState.settingsHeartbeat, value -> CombatState.settingsHeartbeat = value),
                new Setting("Audio", "Ambient duck", CombatState.settingsAmbientDuck, value -> CombatState.settingsAmbientDuck = value),
                new Setting("Audio", "Combat music", CombatState.settingsMusic, value -> CombatState.settingsMusic = value),
                new Setting("Audio", "Blast layers", CombatState.settingsBlastLayers, value -> CombatState.settingsBlastLayers = value),
                new Setting("HUD", "HUD strength", CombatState.settingsHud, value -> CombatState.settingsHud = value),
                new Setting("HUD", "Directional damage arc", CombatState.settingsDamageArc, value -> CombatState.settingsDamageArc = value),
                new Setting("HUD", "Hit marker", CombatState.settingsHitMarker, value -> CombatState.settingsHitMarker = value)
        );
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float tickDelta) {
        // Fills the whole screen with a background colour and draws the centred title at y 38. The
        // superclass call comes last so its drawing lands on top.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xB9101618);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 38, 0xFFF3EEE3);
        super.method_25394(graphics, mouseX, mouseY, tickDelta);
    }

    @Override
    public void method_25419() {
        // Saves first, since slider moves only set CombatState fields and never call save
        // themselves.
        CombatState.save();
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Fixes the minimum at 0 and delegates to the full overload.
     */
    private class_357 slider(String label, float value, Consumer<Float> setter,
            int x, int y, int sliderWidth, float maximum) {
        return slider(label, value, setter, x, y, sliderWidth, 0f, maximum);
    }

    private class_357 slider(Setting setting, int x, int y, int sliderWidth) {
        return slider(setting.label, setting.value, setting.setter, x, y, sliderWidth,
                setting.minimum, setting.maximum);
    }

    private class_357 slider(String label, float value, Consumer<Float> setter,
            int x, int y, int sliderWidth, float minimum, float maximum) {
        float range = maximum - minimum;
        // Maps the stored value to the slider's 0–1 position, clamped so an out-of-range value
        // pins to one end. For example, 1.2 in the range 0.5–2 gives 0.7 / 1.5 ≈ 0.467.
        float normalized = Math.max(0f, Math.min(1f, (value - minimum) / range));
        return new class_357(x, y, sliderWidth, 20, class_2561.method_43473(), normalized) {
            {
                // Sets the label once at construction so it shows the value before any drag.
                method_25346();
            }

            @Override
            protected void method_25346() {
                // The label shows the mapped value as a percentage of 1, not of the range, so 0.75
                // reads as 75% and 2 reads as 200%.
                float settingValue = minimum + (float) field_22753 * range;
                method_25355(class_2561.method_43470(label + "  " + Math.round(settingValue * 100f) + "%"));
            }

            @Override
            protected void method_25344() {
                // Writes the mapped value back on every change. For example, position 0.5 in the
                // range 0.5–2.5 sets 1.5.
                setter.accept(minimum + (float) field_22753 * range);
            }
        };
    }

    /**
     * Returns the builder unbuilt so each caller can position it before building.
     */
    private class_4185.class_7840 toggle(String label, boolean value, Consumer<Boolean> setter) {
        return class_4185.method_46430(class_2561.method_43470(label + ": " + (value ? "On" : "Off")), button -> {
            // The current state is read back from the button's own label.
            boolean next = !button.method_25369().getString().endsWith("On");
            // Stores the new state, relabels the button, then saves at once, so toggles persist
            // even without closing the screen.
            setter.accept(next);
            button.method_25355(class_2561.method_43470(label + ": " + (next ? "On" : "Off")));
            CombatState.save();
        });
    }

    @Environment(EnvType.CLIENT)
    private record Setting(String category, String label, float value, Consumer<Float> setter,
            float minimum, float maximum) {
        /**
         * Default range of 0 to 1.5.
         */
        private Setting(String category, String label, float value, Consumer<Float> setter) {
            this(category, label, value, setter, 0f, 1.5f);
        }

        /**
         * Custom maximum, with the minimum still 0.
         */
        private Setting(String category, String label, float value, Consumer<Float> setter, float maximum) {
            this(category, label, value, setter, 0f, maximum);
        }
    }
}
