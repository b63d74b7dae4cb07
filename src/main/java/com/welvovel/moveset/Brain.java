package com.welvovel.moveset;

import java.util.List;

import net.minecraft.util.RandomSource;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;

/**
 * Per-mob tuning and policy for the shared moveset machinery. A brain declares its
 * distance bands of weighted tiers, its reaction table and its move gates.
 */
public interface Brain {

	/** Distance bands, each with its weighted tier table. */
	List<Decision.Band> bands();

	/** Range within which the brain makes decisions. */
	double brainRange();

	/** Weighted tier table for reactions. */
	List<Decision.TierEntry> reactionTable();

	/** The brain's own gate on whether {@code option} may be played after the move {@code last}. */
	boolean allowedAfter(String last, boolean afterAutoChain, Decision.Option option, long ticksSinceLastAttack, RandomSource random);

	/** Capability gate for moves that depend on the mob's current state. */
	default boolean moveAvailable(String move, MovesetState state) { return true; }

	/** Whether this move ends a string. */
	default boolean endsString(String move) { return false; }

	/** Expands an auto-chain following {@code lastAttack} to between {@code minLength} and {@code maxLength} moves; empty by default. */
	default List<String> expandAutoChain(String lastAttack, int minLength, int maxLength, RandomSource r) { return List.of(); }

	/** Resolve a move token to its animation. */
	AnimationManager.AnimationAccessor<AttackAnimation> animationFor(String move);

	// ── Orbit distances ──
	default double orbitCorrectBelow() { return 3.1; }
	/**
	 * Orbit correction starts outside 3.1 to 5.6 and steers back toward 3.6 to 5.1, so the two
	 * bands leave a gap that avoids jitter at the edges.
	 */
	default double orbitCorrectAbove() { return 5.6; }
	default double orbitTargetIn() { return 3.6; }
	default double orbitTargetOut() { return 5.1; }
	/**
	 * Expected to exceed orbitCorrectAbove, which the defaults keep at 6.0 against 5.6.
	 */
	default double circleEndDistance() { return 6.0; }

	/** Distance within which reactions apply. */
	default double reactionRange() { return 4.0; }

	// ── Breathers ──
	/** Combo pieces at which a breather circle follows. */
	default int comboBreatherAt() { return 3; }
	/** Ticks circled when a breather fires. */
	default int comboBreatherCircleTicks() { return 30; }
	/** Circle ticks after a finished combo, or 0; by default {@link #comboBreatherCircleTicks()} once {@link #comboBreatherAt()} is reached. */
	default int breatherCircleTicks(int comboPieces, RandomSource r) {
		// With the defaults a combo of three or more pieces earns a 30 tick circle and shorter
		// combos earn none.
		return comboPieces >= comboBreatherAt() ? comboBreatherCircleTicks() : 0;
	}

	/** Grit level for a move; 0 means none. */
	default int gritLevelFor(String move) { return 0; }

	/** Seconds into the move's animation at which its grit contact window ends, or a negative value for none. */
	default float gritContactEndSeconds(String move) { return -1f; }

	/** Stride scale for a move at the given target distance; 1 leaves movement unchanged. */
	default float strideScaleFor(String move, double targetDistance) { return 1f; }
}
