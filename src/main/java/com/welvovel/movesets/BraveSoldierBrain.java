/*
 * Defines the brave soldier's moveset as a stateless singleton. Distance bands map to weighted
 * option tables, and a reaction table holds the answers to reactions. allowedAfter filters
 * candidate options against the previous attack and the ticks since it. Move names in the tables
 * are plain strings that animationFor turns into attack animations, so every name used in SMALL,
 * MEDIUM, LONG or REACTION must appear in that switch. Every table here uses the single tier
 * VERY_HIGH.
 */
package com.welvovel.movesets;

import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.moveset.Brain;
import com.welvovel.moveset.Decision;

import java.util.List;

import net.minecraft.util.RandomSource;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

public final class BraveSoldierBrain implements Brain {

    /**
     * Shared instance; the private constructor makes it the only one created in this class, and it
     * holds no mutable state.
     */
    public static final BraveSoldierBrain INSTANCE = new BraveSoldierBrain();

    /**
     * Also the upper bound of the last band and the value returned by circleEndDistance.
     */
    public static final double BRAIN_RANGE = 7.0;

    // 12 s cooldown in ticks.
    private static final int CD_12S = 240;

    /** Ticks before auto1 may follow another auto1 or auto3. */
    private static final long AUTO1_LOCKOUT = 40L;

    // Small-range options.
    private static final List<Decision.TierEntry> SMALL = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(20, Decision.atk("auto1")),
                    Decision.w(10, Decision.seq("auto2", "auto3")),
                    Decision.w(5, Decision.atk("auto2")),
                    Decision.w(10, Decision.atk("stomp"), CD_12S),
                    Decision.w(40, Decision.circle(15)),
                    Decision.w(5, Decision.atk("downward")),
                    Decision.w(5, Decision.seq("downward", "heavy")),
                    Decision.w(5, Decision.atk("heavy"))));

    // Medium-range options.
    private static final List<Decision.TierEntry> MEDIUM = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(20, Decision.atk("auto1")),
                    Decision.w(15, Decision.seq("auto2", "auto3")),
                    Decision.w(10, Decision.atk("auto2")),
                    Decision.w(5, Decision.atk("stomp"), CD_12S),
                    Decision.w(30, Decision.circle(15)),
                    Decision.w(5, Decision.atk("downward")),
                    Decision.w(5, Decision.seq("downward", "heavy")),
                    Decision.w(5, Decision.atk("heavy")),
                    Decision.w(5, Decision.atk("dash"))));

    // Long range options.
    private static final List<Decision.TierEntry> LONG = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(20, Decision.atk("dash")),
                    Decision.w(80, Decision.circle(15))));

    /**
     * Band bounds overlap by 0.1 (2.0 against 1.9, 4.5 against 4.4), so a distance such as 1.95
     * lies inside both SMALL and MEDIUM; the top band ends at BRAIN_RANGE.
     */
    public static final List<Decision.Band> BANDS = List.of(
            new Decision.Band(0.0, 2.0, SMALL),
            new Decision.Band(1.9, 4.5, MEDIUM),
            new Decision.Band(4.4, BRAIN_RANGE, LONG));

    // Reactions: mostly ignored, sometimes answered with a stomp.
    public static final List<Decision.TierEntry> REACTION = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH,
                    Decision.w(85, Decision.ignore()),
                    Decision.w(15, Decision.atk("stomp"), CD_12S)));

    @Override public List<Decision.Band> bands() { return BANDS; }
    @Override public double brainRange() { return BRAIN_RANGE; }
    @Override public List<Decision.TierEntry> reactionTable() { return REACTION; }
    /**
     * Equals the upper edge of the MEDIUM band.
     */
    @Override public double reactionRange() { return 4.5; }

    // ---- Sequencing (see Decision.firstAttack) --------------------------

    /**
     * An option led by auto1 is held while the last attack was auto1 or auto3
     * and fewer than {@link #AUTO1_LOCKOUT} ticks have passed. auto2 may not
     * directly repeat itself.
     */
    @Override
    public boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option option,
                                long ticksSinceLastAttack, RandomSource random) {
        String first = Decision.firstAttack(option);
        if (first == null) return true;
        return switch (first) {
            // Example: last is auto3 and 25 ticks have passed, so auto1 is held; at 40 ticks, or
            // after any other last move such as stomp, it is allowed. A null last also passes,
            // since equals is called on the literals.
            case "auto1" -> ticksSinceLastAttack >= AUTO1_LOCKOUT
                    || (!"auto1".equals(last) && !"auto3".equals(last));
            // auto2 has no tick window: an option led by auto2 stays blocked after auto2 however
            // long ago that was.
            case "auto2" -> !"auto2".equals(last);
            default -> true;
        };
    }

    // ---- Orbit pacing ----------------------------------------------

    @Override public double orbitCorrectBelow() { return 2.5; }
    /**
     * Orbit pacing: the correction bounds 2.5 and 4.5 sit outside the 3.0 to 4.0 target interval,
     * and 4.5 matches the MEDIUM band's upper edge.
     */
    @Override public double orbitCorrectAbove() { return 4.5; }
    @Override public double orbitTargetIn() { return 3.0; }
    @Override public double orbitTargetOut() { return 4.0; }

    @Override public double circleEndDistance() { return BRAIN_RANGE; }

    @Override
    public AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move) {
        return switch (move) {
            case "auto1" -> MobsetAnimations.B_AUTO1;
            case "auto2" -> MobsetAnimations.B_AUTO2;
            case "auto3" -> MobsetAnimations.B_AUTO3;
            case "stomp" -> MobsetAnimations.B_STOMP;
            case "downward" -> MobsetAnimations.B_DOWNWARD;
            case "heavy" -> MobsetAnimations.B_HEAVY;
            case "dash" -> MobsetAnimations.B_DASH;
            // Any name missing here throws, so a new move needs an entry in this switch before it
            // is put in a table.
            default -> throw new IllegalArgumentException("unknown brave soldier move: " + move);
        };
    }

    private BraveSoldierBrain() {}
}
