/*
 * Defines the wallaxeman's fight tables and rules for the Brain interface. Through
 * registerGritBonuses, it also registers a poise bonus with PoiseBridge for each of its attack
 * animations. The distance bands supply weighted options to the shared Decision types, and
 * animationFor maps each move name to its W_ animation. registerGritBonuses reuses animationFor,
 * so both depend on the same four names. Nothing changes after class loading, and INSTANCE is the
 * only instance.
 */
package com.welvovel.movesets;

import com.welvovel.compat.PoiseBridge;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.moveset.Brain;
import com.welvovel.moveset.Decision;

import java.util.List;

import net.minecraft.util.RandomSource;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

/**
 * Wallaxeman moveset: three distance bands, no reactions or follow-up rules, and grit on every
 * move.
 */
public final class WallaxemanBrain implements Brain {
    public static final WallaxemanBrain INSTANCE = new WallaxemanBrain();
    public static final double BRAIN_RANGE = 6.5;

    /**
     * Five options at 20 each sum to 100, and none of them passes a cooldown argument, unlike the
     * soldier's circling entries.
     */
    private static final List<Decision.TierEntry> SMALL = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(20, Decision.circle(15)), Decision.w(20, Decision.seq("auto1","auto2","auto1")), Decision.w(20, Decision.seq("auto2", "auto1")),
            Decision.w(20, Decision.atk("dash")), Decision.w(20, Decision.atk("jump_heavy"))));

    /**
     * This table holds the same five options and weights as SMALL, so both distance ranges offer
     * the same choices.
     */
    private static final List<Decision.TierEntry> MEDIUM = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(20, Decision.circle(15)),
            Decision.w(20, Decision.seq("auto1","auto2","auto1")), Decision.w(20, Decision.seq("auto2","auto1")),
            Decision.w(20, Decision.atk("dash")), Decision.w(20, Decision.atk("jump_heavy"))));

    /**
     * Circling takes 60 of 100, with jump_heavy and dash at 20 each and no auto combos at this
     * range.
     */
    private static final List<Decision.TierEntry> LONG = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(60, Decision.circle(15)),Decision.w(20, Decision.atk("jump_heavy")),
            Decision.w(20, Decision.atk("dash"))));

    /**
     * The bands overlap by 0.1 at 2.4 to 2.5 and at 3.9 to 4.0, and the last band ends at
     * BRAIN_RANGE, 6.5.
     */
    public static final List<Decision.Band> BANDS = List.of(
            new Decision.Band(0.0, 2.5, SMALL),
            new Decision.Band(2.4, 4.0, MEDIUM),
            new Decision.Band(3.9, BRAIN_RANGE, LONG));

    @Override public List<Decision.Band> bands() { return BANDS; }
    @Override public double brainRange() { return BRAIN_RANGE; }
    @Override public List<Decision.TierEntry> reactionTable() { return List.of(); }

    /** No follow-up restrictions: every option is allowed after any move. */
    @Override public boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option d, long ticksSinceLastAttack, RandomSource r) { return true; }

    /** Combo breather after two chained attacks. */
    @Override public int comboBreatherAt() { return 2; }

    /** Grit level 2 for every move. */
    @Override public int gritLevelFor(String move) { return 2; }
    /**
     * This array may list only names that animationFor accepts; an unknown name here makes
     * registerGritBonuses throw IllegalArgumentException.
     */
    private static final String[] ALL_MOVES = {"auto1", "auto2", "dash", "jump_heavy"};

    /** Registers the poise bonus for every wallaxeman attack animation. */
    public static void registerGritBonuses() {
        for (String move : ALL_MOVES) {
            // Each move's animation registry name is passed with the same fixed 150.0 and true, so
            // all four moves receive an identical bonus.
            PoiseBridge.registerAnimationBonus(INSTANCE.animationFor(move).registryName(), 150.0, true);
        }
    }

    @Override public double orbitCorrectBelow() { return 2.5; }
    @Override public double orbitCorrectAbove() { return 4.5; }
    @Override public double orbitTargetIn() { return 3.0; }
    @Override public double orbitTargetOut() { return 4.0; }
    /**
     * Circling ends at 7.0, half a block past the 6.5 BRAIN_RANGE, whereas the soldier ends
     * circling at its brain range.
     */
    @Override public double circleEndDistance() { return 7.0; }

    @Override
    public AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move) {
        return switch (move) {
            case "auto1" -> MobsetAnimations.W_AUTO1;
            case "auto2" -> MobsetAnimations.W_AUTO2;
            case "dash" -> MobsetAnimations.W_DASH;
            case "jump_heavy" -> MobsetAnimations.W_JUMP_HEAVY;
            // The cases match the four names in ALL_MOVES and the tables; anything else throws.
            default -> throw new IllegalArgumentException("unknown wallaxeman move: " + move);
        };
    }

    private WallaxemanBrain() {}
}
