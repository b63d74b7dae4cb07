/*
 * Builds the fixed table of five presets the first time all() or get() is called and keeps it for
 * every later call. Because all() is synchronized, concurrent first calls still build the table
 * only once, and get() goes through all() so it triggers the same lazy build. Each entry is keyed
 * by the same constant passed to its builder, and KNOWN lists those same five keys, so any id
 * accepted by KNOWN resolves through get().
 */
package com.welvovel.preset;

import com.welvovel.config.MobsetConfig;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.movesets.BraveSoldierBrain;
import com.welvovel.movesets.KnightBrain;
import com.welvovel.movesets.MoonKnightBrain;
import com.welvovel.movesets.SoldierBrain;
import com.welvovel.movesets.WallaxemanBrain;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The mobsets, by name, assembled from {@link MobsetAnimations} and the config.
 *
 * <p>
 * Built on first use rather than at class-load.</p>
 */
public final class MobPresets {

    /**
     * Each string is both a map key and the id stored inside its preset, so renaming one changes
     * both.
     */
    public static final String KNIGHT = "knight";
    public static final String SOLDIER = "soldier";
    public static final String BRAVE_SOLDIER = "brave_soldier";
    public static final String MOON_KNIGHT = "moon_knight";
    public static final String WALLAXEMAN = "wallaxeman";

    /**
     * Every style this build ships, so an assignment can be checked against it.
     */
    public static final Set<String> KNOWN =
            Set.of(KNIGHT, SOLDIER, BRAVE_SOLDIER, MOON_KNIGHT, WALLAXEMAN);

    /**
     * Null until the first all() call, and only read or written inside the synchronized all().
     */
    private static Map<String, MobPreset> presets;

    public static synchronized Map<String, MobPreset> all() {
        if (presets == null) {
            // LinkedHashMap keeps insertion order, so iterating all() yields knight, soldier,
            // brave_soldier, moon_knight, then wallaxeman.
            Map<String, MobPreset> map = new LinkedHashMap<>();

            // Config values are passed as method references, so they are read when the preset's
            // suppliers are called, not while this table is built.
            map.put(KNIGHT, MobPreset.builder(KNIGHT, KnightBrain.INSTANCE)
                    .posture(MobsetAnimations.IDLE, MobsetAnimations.WALK, MobsetAnimations.RUN,
                            MobsetAnimations.CIRCLE_LEFT, MobsetAnimations.CIRCLE_RIGHT)
                    .weapons(MobsetConfig.REPLACE_WEAPON::get, MobsetConfig.KNIGHT_WEAPONS::get)
                    .bonusHealth(40)
                    .poiseStats(30, 28, 0.5)
                    .build());

            // Soldier is the only preset with RANGED_ONLY and rangedKit, and it sets no bonus
            // health or poise, so those stay 0.
            map.put(SOLDIER, MobPreset.builder(SOLDIER, SoldierBrain.INSTANCE)
                    .posture(MobsetAnimations.IDLE, MobsetAnimations.WALK, MobsetAnimations.RUN,
                            MobsetAnimations.CIRCLE_LEFT, MobsetAnimations.CIRCLE_RIGHT)
                    .itemMotions(MobPreset.ItemMotions.RANGED_ONLY)
                    .weapons(MobsetConfig.SOLDIER_REPLACE_WEAPON::get, MobsetConfig.SOLDIER_MELEE_WEAPONS::get)
                    .rangedKit()
                    .build());

            // Brave soldier, moon knight and wallaxeman pass their walk animation for the chase
            // slot as well.
            map.put(BRAVE_SOLDIER, MobPreset.builder(BRAVE_SOLDIER, BraveSoldierBrain.INSTANCE)
                    .posture(MobsetAnimations.B_IDLE, MobsetAnimations.B_WALK, MobsetAnimations.B_WALK,
                            MobsetAnimations.B_CIRCLE_LEFT, MobsetAnimations.B_CIRCLE_RIGHT)
                    .weapons(MobsetConfig.BRAVE_REPLACE_WEAPON::get, MobsetConfig.BRAVE_WEAPONS::get)
                    .bonusHealth(4)
                    .build());

            map.put(MOON_KNIGHT, MobPreset.builder(MOON_KNIGHT, MoonKnightBrain.INSTANCE)
                    .posture(MobsetAnimations.M_IDLE, MobsetAnimations.M_WALK, MobsetAnimations.M_WALK,
                            MobsetAnimations.M_CIRCLE_LEFT, MobsetAnimations.M_CIRCLE_RIGHT)
                    .weapons(MobsetConfig.MOON_REPLACE_WEAPON::get, MobsetConfig.MOON_WEAPONS::get)
                    .pairedOffhand()
                    .bonusHealth(60)
                    .poiseStats(30, 32, 0.0)
                    .build());

            map.put(WALLAXEMAN, MobPreset.builder(WALLAXEMAN, WallaxemanBrain.INSTANCE)
                    .posture(MobsetAnimations.W_IDLE, MobsetAnimations.W_WALK, MobsetAnimations.W_WALK,
                            MobsetAnimations.CIRCLE_LEFT, MobsetAnimations.W_CIRCLE_RIGHT)
                    .weapons(MobsetConfig.WALLAX_REPLACE_WEAPON::get, MobsetConfig.WALLAX_WEAPONS::get)
                    .build());

            // Assigned only after all five entries are in, so the field never holds a partly
            // filled map.
            presets = map;
        }
        return presets;
    }

    /**
     * Returns null for any id that is not one of the five keys.
     */
    public static MobPreset get(String id) {
        return all().get(id);
    }

    private MobPresets() {
    }
}
