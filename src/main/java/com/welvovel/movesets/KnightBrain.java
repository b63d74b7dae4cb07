/*
 * Defines the knight's moveset as a stateless singleton. Four overlapping distance bands pick
 * weighted options from up to four tiers, REACTION covers reactions, and allowedAfter filters
 * candidates against the previous attack. Auto chains expand into alternating auto1/auto2 names
 * led by an enter variant, and animationFor maps every move name to its attack animation. Grit
 * levels, contact end times and poise damage multipliers are set per move name;
 * registerGritBonuses pushes the bonus and multiplier for each name in ALL_MOVES through
 * PoiseBridge, reading levels through INSTANCE.
 */
package com.welvovel.movesets;

import com.welvovel.compat.PoiseBridge;
import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.moveset.Brain;
import com.welvovel.moveset.Decision;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

public final class KnightBrain implements Brain {

    /**
     * Stateless shared instance; registerGritBonuses reads grit levels and animations through it.
     */
    public static final KnightBrain INSTANCE = new KnightBrain();

    /**
     * Also the upper bound of the VERY_LONG band.
     */
    public static final double BRAIN_RANGE = 7.0;

    // Cooldowns in ticks (20 per second).
    private static final int CD_4S = 80;
    /**
     * Used only by the long-range dash and dash_heavy options.
     */
    private static final int CD_6S = 120;
    /**
     * Used by every stomp option, the reaction included.
     */
    private static final int CD_8S = 160;
    /**
     * Used by most sequence options, by impaling and by the wider circles of 45 and 30.
     */
    private static final int CD_10S = 200;

    // ---- The bands --------------------------------------------------------
    //
    // Weights are relative within a tier; cooldowns are given in ticks.

    // Close range.
    private static final List<Decision.TierEntry> SMALL = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(30, Decision.chain(1, 2)),        // auto1 ... auto2
                    Decision.w(10, Decision.atk("stomp"), CD_8S),
                    Decision.w(60, Decision.circle(15), CD_4S)),
            Decision.entry(Decision.Tier.HIGH,
                    Decision.w(40, Decision.atk("poke")),
                    Decision.w(30, Decision.seq("downward", "heavy"), CD_10S),
                    Decision.w(30, Decision.seq("crucible", "rush"), CD_10S)),
            Decision.entry(Decision.Tier.MEDIUM,
                    Decision.w(20, Decision.atk("heavy"), CD_10S),
                    Decision.w(30, Decision.atk("downward"), CD_10S),
                    Decision.w(30, Decision.atk("crucible"), CD_10S),
                    Decision.w(20, Decision.atk("rush"), CD_10S)));

    // Medium range.
    private static final List<Decision.TierEntry> MEDIUM = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(50, Decision.circle(15), CD_4S),
                    Decision.w(50, Decision.chain(1, 2))),
            Decision.entry(Decision.Tier.HIGH,
                    Decision.w(40, Decision.atk("poke")),
                    Decision.w(20, Decision.circle(45), CD_10S),
                    Decision.w(15, Decision.seq("downward", "heavy"), CD_10S),
                    Decision.w(15, Decision.atk("rush"), CD_4S),
                    Decision.w(10, Decision.seq("crucible", "rush"), CD_10S)),
            Decision.entry(Decision.Tier.MEDIUM,
                    Decision.w(50, Decision.atk("heavy"), CD_10S),
                    Decision.w(50, Decision.atk("stomp"), CD_8S)),
            Decision.entry(Decision.Tier.SMALL,
                    Decision.w(50, Decision.atk("dash"), CD_4S),
                    Decision.w(50, Decision.atk("dash_heavy"), CD_4S)));

    // Long range: the lunges.
    private static final List<Decision.TierEntry> LONG = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(50, Decision.chain(1, 2)),        // auto1 ... auto2
                    Decision.w(50, Decision.circle(15), CD_4S)),
            Decision.entry(Decision.Tier.HIGH,
                    Decision.w(30, Decision.atk("dash_heavy"), CD_6S),
                    Decision.w(30, Decision.atk("dash"), CD_6S),
                    Decision.w(20, Decision.atk("impaling"), CD_10S),
                    Decision.w(20, Decision.circle(30), CD_10S)),
            Decision.entry(Decision.Tier.MEDIUM,
                    Decision.w(100, Decision.atk("rush"), CD_4S)),
            Decision.entry(Decision.Tier.SMALL,
                    Decision.w(100, Decision.seq("crucible", "rush"), CD_10S)));

    // Beyond full melee reach: close the distance or walk in.
    private static final List<Decision.TierEntry> VERY_LONG = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(30, Decision.atk("dash"), CD_4S),
                    Decision.w(20, Decision.atk("dash_heavy"), CD_4S),
                    Decision.w(20, Decision.atk("impaling"), CD_10S),
                    Decision.w(40, Decision.walk(10))));

    /**
     * Adjacent bounds overlap by 0.1 (2.0/1.9, 4.5/4.4, 5.5/5.4), so edge distances fall in two
     * bands; only VERY_LONG offers walking.
     */
    public static final List<Decision.Band> BANDS = List.of(
            new Decision.Band(0.0, 2.0, SMALL),
            new Decision.Band(1.9, 4.5, MEDIUM),
            new Decision.Band(4.4, 5.5, LONG),
            new Decision.Band(5.4, BRAIN_RANGE, VERY_LONG));

    // ---- Reactions --------------------------------------------

    public static final List<Decision.TierEntry> REACTION = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(70, Decision.ignore()),
                    Decision.w(15, Decision.atk("stomp"), CD_8S),
                    Decision.w(5, Decision.atk("crucible"), CD_10S),
                    Decision.w(10, Decision.seq("crucible", "rush"), CD_10S)));

    // ---- Behavior ---------------------------------------------------------

    @Override public List<Decision.Band> bands() { return BANDS; }
    @Override public double brainRange() { return BRAIN_RANGE; }
    @Override public List<Decision.TierEntry> reactionTable() { return REACTION; }

    /** Grit level per move: 1 for stomp and crucible, 2 for rush, downward,
     * heavy and impaling, 0 otherwise. */
    @Override
    public int gritLevelFor(String move) {
        // Read by registerGritBonuses. Level 1 registers a 300.0 bonus, level 2 registers a 150.0
        // bonus, and level 0 registers none.
        return switch (move) {
            case "stomp", "crucible" -> 1;
            case "downward", "heavy", "rush", "impaling" -> 2;
            default -> 0;
        };
    }

    /** Seconds into the move at which its grit contact ends, or -1 for none. */
    @Override
    public float gritContactEndSeconds(String move) {
        // stomp and crucible have a grit level but no contact end here, so they return -1 like
        // moves without grit.
        return switch (move) {
            case "downward" -> 1.45f;
            case "heavy" -> 0.95f;
            case "rush" -> 2.0f;
            case "impaling" -> 1.45f;
            default -> -1f;
        };
    }

    /**
     * Follows the gritLevelFor groups, where level 1 gives 3.0 and level 2 gives 2.0. Only
     * registerGritBonuses reads it, and a result of 1.0 means no multiplier is registered.
     */
    private static double poiseDamageMultiplier(String move) {
        return switch (move) {
            case "stomp", "crucible"     -> 3.0;
            case "downward", "heavy", "rush", "impaling" -> 2.0;
            default                      -> 1.0;
        };
    }

    /** Every attack move the knight fires; drives the bonus registration. */
    private static final String[] ALL_MOVES = {
            "auto1", "auto2", "auto1enter", "auto2enter",
            "poke", "downward", "heavy", "stomp", "crucible", "rush",
            "dash", "dash_heavy", "impaling"
    };

    /** Registers the poise bonus and attack multiplier of every knight move. */
    public static void registerGritBonuses() {
        // Every name here must be handled by animationFor, which throws otherwise. Example: stomp
        // is level 1, so it gets a 300.0 bonus and a 3.0 multiplier; rush gets a 150.0 bonus and
        // 2.0; poke registers nothing.
        for (String move : ALL_MOVES) {
            ResourceLocation id = INSTANCE.animationFor(move).registryName();
            int level = INSTANCE.gritLevelFor(move);
            if (level > 0) PoiseBridge.registerAnimationBonus(id, level == 1 ? 300.0 : 150.0, true);
            double mult = poiseDamageMultiplier(move);
            if (mult != 1.0) PoiseBridge.registerAttackMultiplier(id, mult);
        }
    }

    /** Dash stride scale by distance to the target; other moves are unscaled. */
    @Override
    public float strideScaleFor(String move, double distance) {
        // The thresholds are the lower bounds of the MEDIUM (1.9), LONG (4.4) and VERY_LONG (5.4)
        // bands. Example: a dash at distance 3.0 gets 0.50, and at 5.0 it gets 0.90.
        if (!"dash".equals(move)) return 1f;
        if (distance >= 5.4) return 1.0f;
        if (distance >= 4.4) return 0.90f;
        if (distance >= 1.9) return 0.50f;
        return 0.40f;
    }

    /**
     * Checks run in order and the first match decides. Auto chain options, a missing last attack,
     * and options with no first attack always pass. After either auto2 form, neither dash nor
     * heavy may lead, and after dash, heavy may not lead. rush may not repeat. Matches are exact,
     * so dash_heavy is never caught by the heavy rules.
     */
    @Override
    public boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option option,
                                long ticksSinceLastAttack, RandomSource random) {
        if (option instanceof Decision.AutoChain) return true;
        if (last == null) return true;
        String first = Decision.firstAttack(option);
        if (first == null) return true;
        boolean lastAuto1 = last.equals("auto1") || last.equals("auto1enter");
        boolean lastAuto2 = last.equals("auto2") || last.equals("auto2enter");
        if (lastAuto2 && (first.equals("dash") || first.equals("heavy"))) return false;
        if (last.equals("dash") && first.equals("heavy")) return false;
        // A poke right after auto1 is held back most of the time.
        if (lastAuto1 && first.equals("poke") && random.m_188501_() < 0.9f) return false;
        if (last.equals("rush") && first.equals("rush")) return false;
        return true;
    }

    /** Builds an alternating auto1/auto2 chain; it opens on the side opposite
     * to the last auto attack (auto1 after a dash), or at random. */
    @Override
    public List<String> expandAutoChain(String last, int minLength, int maxLength, RandomSource random) {
        int length = minLength + random.m_188503_(maxLength - minLength + 1);
        boolean startOnOne;
        // A last dash counts like auto2, so the chain opens on auto1. With any other last attack,
        // including null, the side comes from random.m_188499_().
        if ("dash".equals(last) || "auto2".equals(last) || "auto2enter".equals(last)) startOnOne = true;
        else if ("auto1".equals(last) || "auto1enter".equals(last)) startOnOne = false;
        else startOnOne = random.m_188499_();
        // The first entry is always an enter variant, and later entries flip sides. Example: last
        // is dash and length is 4, giving auto1enter, auto2, auto1, auto2.
        List<String> chain = new ArrayList<>(length);
        chain.add(startOnOne ? "auto1enter" : "auto2enter");
        boolean one = startOnOne;
        for (int i = 1; i < length; i++) {
            one = !one;
            chain.add(one ? "auto1" : "auto2");
        }
        return chain;
    }

    @Override
    public AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move) {
        return switch (move) {
            case "auto1" -> MobsetAnimations.AUTO1;
            case "auto2" -> MobsetAnimations.AUTO2;
            case "auto1enter" -> MobsetAnimations.AUTO1_ENTER;
            case "auto2enter" -> MobsetAnimations.AUTO2_ENTER;
            case "poke" -> MobsetAnimations.POKE;
            case "downward" -> MobsetAnimations.DOWNWARD;
            case "heavy" -> MobsetAnimations.HEAVY;
            case "stomp" -> MobsetAnimations.STOMP;
            case "crucible" -> MobsetAnimations.CRUCIBLE;
            case "rush" -> MobsetAnimations.CRUCIBLE_RUSH;
            case "dash" -> MobsetAnimations.DASH;
            case "dash_heavy" -> MobsetAnimations.DASH_HEAVY;
            case "impaling" -> MobsetAnimations.IMPALING_THRUST;
            // ALL_MOVES must stay within these cases, since registerGritBonuses calls this method
            // for each of its names.
            default -> throw new IllegalArgumentException("unknown knight move: " + move);
        };
    }

    private KnightBrain() {}
}
