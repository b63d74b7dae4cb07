/*
 * Supplies the soldier's fight tables and rules to the shared Brain interface. bands() returns
 * three distance bands, each holding one VERY_HIGH tier of weighted options. moveAvailable and
 * allowedAfter answer yes or no for a given move or option, and animationFor turns a chosen move
 * name into its attack animation. The class keeps no mutable state: the single INSTANCE answers
 * every call, and the private constructor keeps it the only one. Move names are plain strings
 * shared by the tables, the checks and animationFor, so a name added to a table needs a matching
 * case in animationFor.
 */
package com.welvovel.movesets;

import com.welvovel.gameasset.MobsetAnimations;
import com.welvovel.moveset.Brain;
import com.welvovel.moveset.Decision;
import com.welvovel.moveset.MovesetState;

import java.util.List;

import net.minecraft.util.RandomSource;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

/**
 * Soldier moveset: three distance bands, no reactions, and a poke that ends a string and that an
 * axe cannot make.
 */
public final class SoldierBrain implements Brain {
    public static final SoldierBrain INSTANCE = new SoldierBrain();
    public static final double BRAIN_RANGE = 5.5;
    /** Ticks since the last attack before auto1 may follow auto1 again. */
    private static final long AUTO1_LOCKOUT = 40L;

    /**
     * Cooldowns are in ticks: 80 and 240 are 4 and 12 seconds at Minecraft's 20 ticks per second.
     */
    private static final int CD_4S = 80, CD_12S = 240;
    /** < ~1.5 blocks: pressure with the combo. */
    private static final List<Decision.TierEntry> SMALL = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(40, Decision.seq("auto1", "auto2")), Decision.w(20, Decision.atk("auto1")),
            Decision.w(5, Decision.atk("poke")), Decision.w(5, Decision.atk("downward")),
            Decision.w(30, Decision.circle(15), CD_4S)));
    /** ~1.5-4.5 blocks: combo pressure mixed with downward, dash_heavy and the occasional poke. */
    private static final List<Decision.TierEntry> MEDIUM = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(35, Decision.seq("auto1", "auto2")), Decision.w(20, Decision.atk("auto1")),
            Decision.w(10, Decision.atk("downward")), Decision.w(10, Decision.atk("dash_heavy")),
            Decision.w(20, Decision.circle(15), CD_4S), Decision.w(5, Decision.atk("poke"))));
    /** > ~4.5 blocks: mostly orbit, with cooldown-gated dash_heavy and poke. */
    private static final List<Decision.TierEntry> LONG = List.of(Decision.entry(Decision.Tier.VERY_HIGH,
            Decision.w(80, Decision.circle(15), CD_4S), Decision.w(10, Decision.atk("dash_heavy"), CD_12S),
            Decision.w(10, Decision.atk("poke"), CD_12S)));

    /**
     * Neighbouring bands overlap by 0.1 (1.4 to 1.5 and 4.4 to 4.5), and the last band stops at
     * 5.5, equal to BRAIN_RANGE.
     */
    public static final List<Decision.Band> BANDS = List.of(
            new Decision.Band(0.0, 1.5, SMALL),
            new Decision.Band(1.4, 4.5, MEDIUM),
            new Decision.Band(4.4, 5.5, LONG));

    @Override public List<Decision.Band> bands() { return BANDS; }
    @Override public double brainRange() { return BRAIN_RANGE; }
    @Override public List<Decision.TierEntry> reactionTable() { return List.of(); }

    /** Only poke ends a string. */
    @Override public boolean endsString(String move) { return "poke".equals(move); }
    /** Axe wielders can't poke. */
    @Override public boolean moveAvailable(String move, MovesetState s) {
        // The check reads the weapon kind in s: an axe turns poke off, any other kind leaves it
        // on, and every other move is always available.
        if ("poke".equals(move)) {
            return s.weaponKind != MovesetState.WeaponKind.AXE;
        }
        return true;
    }

    @Override
    public boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option d, long ticksSinceLastAttack, RandomSource r) {
        // An option with no first attack gets null here and is always allowed.
        String first = Decision.firstAttack(d);
        if (first == null) {
            return true;
        }
        return switch (first) {
            // auto1 is refused only when the previous move was also auto1 and fewer than 40 ticks
            // have passed: with last "auto1", 30 ticks gives false and 40 gives true, and with
            // last "auto2", 5 ticks gives true.
            case "auto1" -> ticksSinceLastAttack >= AUTO1_LOCKOUT || !"auto1".equals(last);
            default -> true;
        };
    }

    /** Combo breather after two chained attacks. */
    @Override public int comboBreatherAt() { return 2; }
    @Override public int comboBreatherCircleTicks() { return 40; }

    /**
     * The correction limits 2.5 and 4.5 lie outside the 3.0 to 4.0 target pair, leaving 0.5 of
     * slack on each side.
     */
    @Override public double orbitCorrectBelow() { return 2.5; }
    @Override public double orbitCorrectAbove() { return 4.5; }

    @Override public double orbitTargetIn() { return 3.0; }
    @Override public double orbitTargetOut() { return 4.0; }

    /** Circling ends at the brain range. */
    @Override public double circleEndDistance() { return BRAIN_RANGE; }

    @Override
    public AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move) {
        return switch (move) {
            case "auto1" -> MobsetAnimations.S_AUTO1;
            case "auto2" -> MobsetAnimations.S_AUTO2;
            case "poke" -> MobsetAnimations.S_POKE;
            case "downward" -> MobsetAnimations.S_DOWNWARD;
            case "dash_heavy" -> MobsetAnimations.S_DASH_HEAVY;
            // Every move named in the three tables has a case above; any other string, such as a
            // misspelled table entry, throws here when it is looked up, and a null move throws
            // NullPointerException from the switch.
            default -> throw new IllegalArgumentException("unknown soldier move: " + move);
        };
    }

    private SoldierBrain() {}
}
