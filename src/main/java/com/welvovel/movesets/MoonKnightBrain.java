/*
 * Defines the moon knight's moveset as a stateless singleton. Three overlapping distance bands
 * split weight between dash step-and-finisher pairs, circling and, up close, a backstep on one
 * side, and a shared set of attack phrases on the other. The bands pass numbers to Decision.entry
 * where the other brains pass a Tier. An empty table turns reactions off. allowedAfter rules which
 * moves may lead after the previous one, and the pacing overrides shape orbiting, breather circles
 * and the heavy's stride. registerGritBonuses applies the same 150.0 poise bonus to each name in
 * ALL_MOVES.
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

public final class MoonKnightBrain implements Brain {

    public static final MoonKnightBrain INSTANCE = new MoonKnightBrain();

    public static final double BRAIN_RANGE = 7.0;

    // ---- Option helpers --------------------------------------------------------

    /** 3 s in ticks (20 ticks per second) */
    private static final int CD_3S = 3 * 20;

    /** 4 s in ticks (20 ticks per second) */
    private static final int CD_4S = 4 * 20;

    /** Ticks before a dash step may follow the finisher of the opposite dash. */
    private static final long DASH_SWAP_LOCKOUT = 40L;

    // ---- Rolls ---------------------------------------------

    /** The attack phrases, each with its weight and cooldown. */
    private static Decision.Weighted[] phrases() {
        // Builds a new array on each call; CLOSE takes it at entry value 20 and MID at 30, while
        // FAR has no phrases. Every phrase uses the 3 s cooldown except backstep, which uses 4 s.
        return new Decision.Weighted[] {
                Decision.w(15, Decision.seq("u_cross", "cross_down"), CD_3S),
                Decision.w(10, Decision.seq("r_cross", "cross_down"), CD_3S),
                Decision.w(5, Decision.seq("l_upward", "r_cross", "cross_down"), CD_3S),
                Decision.w(10, Decision.atk("flurry"), CD_3S),
                Decision.w(10, Decision.seq("basic1", "spin"), CD_3S),
                Decision.w(10, Decision.seq("preult", "demise"), CD_3S),
                Decision.w(10, Decision.atk("preult"), CD_3S),
                Decision.w(5, Decision.seq("l_upward", "r_cross", "preult"), CD_3S),
                Decision.w(10, Decision.atk("backstep"), CD_4S),
                Decision.w(10, Decision.atk("heavy"), CD_3S)
        };
    }

    // ---- The bands ---------------------------------------------------------------

    private static final List<Decision.TierEntry> CLOSE = List.of(
            Decision.entry(80,
                    Decision.w(20, Decision.seq("dash_r_step", "dash_r_slash"), CD_4S),
                    Decision.w(20, Decision.seq("dash_l_step", "dash_l_stab"), CD_4S),
                    Decision.w(15, Decision.circle(15), CD_4S),
                    Decision.w(30, Decision.atk("backstep"), CD_4S)),
            Decision.entry(20, phrases()));

    /**
     * Compared with CLOSE, MID drops the backstep from its main entry and gives the phrases 30
     * against 70.
     */
    private static final List<Decision.TierEntry> MID = List.of(
            Decision.entry(70,
                    Decision.w(35, Decision.seq("dash_r_step", "dash_r_slash"), CD_4S),
                    Decision.w(35, Decision.seq("dash_l_step", "dash_l_stab"), CD_4S),
                    Decision.w(15, Decision.circle(15), CD_4S)),
            Decision.entry(30, phrases()));

    /**
     * This circle has no cooldown, unlike the circles in CLOSE and MID.
     */
    private static final List<Decision.TierEntry> FAR = List.of(Decision.entry(100,
            Decision.w(20, Decision.seq("dash_r_step", "dash_r_slash"), CD_4S),
            Decision.w(20, Decision.seq("dash_l_step", "dash_l_stab"), CD_4S),
            Decision.w(30, Decision.circle(15))));

    /**
     * Bounds overlap by 0.1 (1.5/1.4, 5.0/4.9); 1.5, the CLOSE upper bound, is also where
     * strideScaleFor shortens heavy.
     */
    public static final List<Decision.Band> BANDS = List.of(
            new Decision.Band(0.0, 1.5, CLOSE),
            new Decision.Band(1.4, 5.0, MID),
            new Decision.Band(4.9, BRAIN_RANGE, FAR));
    
    @Override
    public List<Decision.Band> bands() { return BANDS; }
    @Override public double brainRange() { return BRAIN_RANGE; }

    // ---- Reactions off --------------------------------------------------------

    @Override public List<Decision.TierEntry> reactionTable() { return List.of(); }

    // ---- Sequencing -----------------------------------------------------

    /**
     * Circling may not follow a dash finisher. r_cross only follows
     * dash_r_slash or l_upward, cross_down only follows r_cross or u_cross.
     * A dash step may not follow the opposite dash finisher within
     * {@link #DASH_SWAP_LOCKOUT} ticks.
     */
    @Override
    public boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option option,
                                long ticksSinceLastAttack, RandomSource random) {
        // Circling is refused right after a dash finisher with no tick limit, so it stays held
        // until the last attack is something else.
        if (option instanceof Decision.Circle) {
            return !"dash_r_slash".equals(last) && !"dash_l_stab".equals(last);
        }
        String first = Decision.firstAttack(option);
        if (first == null) return true;
        return switch (first) {
            // These two cases need a matching last attack, so with a null last no option led by
            // cross_down or r_cross passes. The phrase u_cross then cross_down stays open because
            // u_cross falls to the default case.
            case "cross_down" -> "r_cross".equals(last) || "u_cross".equals(last);
            case "r_cross" -> "dash_r_slash".equals(last) || "l_upward".equals(last);
            // Example: last is dash_l_stab 10 ticks ago, so dash_r_step is held and dash_l_step
            // passes; from 40 ticks on, both pass.
            case "dash_r_step" -> ticksSinceLastAttack >= DASH_SWAP_LOCKOUT
                    || !"dash_l_stab".equals(last);
            case "dash_l_step" -> ticksSinceLastAttack >= DASH_SWAP_LOCKOUT
                    || !"dash_r_slash".equals(last);
            default -> true;
        };
    }

    /**
     * Each name must be handled by animationFor, which throws on unknown names, because
     * registerGritBonuses looks up each one.
     */
    private static final String[] ALL_MOVES = {
            "dash_r_step", "dash_l_step", "dash_r_slash", "dash_l_stab",
            "backstep", "preult", "demise", "heavy",
            "r_upward", "l_upward", "r_cross", "u_cross", "cross_down",
            "flurry", "basic1", "spin"
    };

    /**
     * Returns level 2 for any name, matching the single 150.0 bonus that registerGritBonuses
     * applies to every listed move.
     */
    @Override
    public int gritLevelFor(String move) { return 2; }

    public static void registerGritBonuses() {
        for (String move : ALL_MOVES) {
            PoiseBridge.registerAnimationBonus(INSTANCE.animationFor(move).registryName(), 150.0, true);
        }
    }

    // ---- Pacing ---------------------------------------------

    @Override
    public double orbitCorrectBelow() { return 1.5; }
    /**
     * Pacing: the correction bounds 1.5 and 6.5 leave a wide margin around the 3.0 to 5.0 target.
     */
    @Override
    public double orbitCorrectAbove() { return 6.5; }
    @Override
    public double orbitTargetIn() { return 3.0; }
    @Override
    public double orbitTargetOut() { return 5.0; }

    /**
     * Circling ends at 7.5, beyond BRAIN_RANGE (7.0).
     */
    @Override public double circleEndDistance() { return 7.5; }
    
    @Override
    public int breatherCircleTicks(int comboPieces, RandomSource random) {
        // Example: 3 or more pieces always give a 40-tick breather, 2 pieces give 40 when
        // random.m_188501_() returns below 0.5, and 1 piece gives 0.
        if (comboPieces >= 3) return 40;
        if (comboPieces == 2 && random.m_188501_() < 0.5f) return 40;
        return 0;
    }

    @Override
    public float strideScaleFor(String move, double distance) {
        // The distance test is inclusive, so a heavy at exactly 1.5 is scaled to 0.70; every other
        // move stays at 1.
        return "heavy".equals(move) && distance <= 1.5 ? 0.70f : 1f;
    }

    @Override
    public AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move) {
        return switch (move) {
            case "dash_r_step" -> MobsetAnimations.M_DASH_R_STEP;
            case "dash_l_step" -> MobsetAnimations.M_DASH_L_STEP;
            case "dash_r_slash" -> MobsetAnimations.M_DASH_R_SLASH;
            case "dash_l_stab" -> MobsetAnimations.M_DASH_L_STAB;
            case "backstep" -> MobsetAnimations.M_BACKSTEP;
            case "preult" -> MobsetAnimations.M_PREULT;
            case "demise" -> MobsetAnimations.M_DEMISE;
            case "heavy" -> MobsetAnimations.M_HEAVY;
            case "r_upward" -> MobsetAnimations.M_R_UPWARD;
            case "l_upward" -> MobsetAnimations.M_L_UPWARD;
            case "r_cross" -> MobsetAnimations.M_R_CROSS;
            case "u_cross" -> MobsetAnimations.M_U_CROSS;
            case "cross_down" -> MobsetAnimations.M_CROSS_DOWN;
            case "flurry" -> MobsetAnimations.M_FLURRY;
            case "basic1" -> MobsetAnimations.M_BASIC1;
            case "spin" -> MobsetAnimations.M_SPIN;
            // A name used in a table or ALL_MOVES but missing here throws at lookup.
            default -> throw new IllegalArgumentException("unknown moon knight move: " + move);
        };
    }

    private MoonKnightBrain() {}
}
