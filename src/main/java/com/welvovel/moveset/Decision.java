package com.welvovel.moveset;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * The shared decision primitives every custom mob is written in.
 *
 * <p>The shape: <b>distance bands</b> holding weighted <b>tiers</b>, each tier a
 * weighted pool of <b>options</b> — a single attack, an ordered sequence, an
 * auto-expanded chain, a circle, a walk, a guard, or an ignore — picked by a
 * two-level weighted roll.
 */
public final class Decision {

	/** Default roll weight per tier. */
	public enum Tier {
		/**
		 * The defaults add up to 100, so each weight reads as a percent when every tier is live.
		 */
		VERY_HIGH(55), HIGH(25), MEDIUM(15), SMALL(5);

		public final int weight;

		Tier(int weight) {
			this.weight = weight;
		}
	}

	/** What a picked option plays out as. */
	public sealed interface Option permits Attack, Seq, AutoChain, Circle, Walk, Guard, Ignore {}

	public record Attack(String move) implements Option {}

	/** An ordered sequence of moves. */
	public record Seq(List<String> moves) implements Option {}

	/** An automatically expanded chain of between {@code minLength} and {@code maxLength} moves. */
	public record AutoChain(int minLength, int maxLength) implements Option {}

	/** Circle the target for {@code ticks}. */
	public record Circle(int ticks) implements Option {}

	/** Walk for {@code ticks}. */
	public record Walk(int ticks) implements Option {}

	/** Guard for {@code ticks}. */
	public record Guard(int ticks) implements Option {}

	/** A weighted option with its own cooldown in ticks. */
	public record Weighted(int weight, Option option, int cooldownTicks) {}

	/**
	 * The tier is null when the entry was built with an explicit weight; weight is what the roll
	 * uses.
	 */
	public record TierEntry(Tier tier, int weight, List<Weighted> options) {}

	/** A distance band from {@code min} to {@code max} with its tier table. */
	public record Band(double min, double max, List<TierEntry> table) {}

	/** Filters options out of a roll. */
	public interface OptionFilter {
		boolean allows(Option o);
	}

	/** The first move an option plays, or null if it plays none. */
	public static String firstAttack(Option o) {
		// A Seq must hold at least one move, or this throws.
		return o instanceof Attack attack ? attack.move() : o instanceof Seq seq ? seq.moves().get(0) : null;
	}

	/** The moves an option plays, in order; other options contribute none. */
	public static List<String> attacksOf(Option o) {
		return o instanceof Attack attack ? List.of(attack.move()) : o instanceof Seq seq ? seq.moves() : List.of();
	}

	/**
	 * Two-level weighted roll, one {@code nextInt} per level. Tiers empty after
	 * filtering are skipped, the remaining odds scale proportionally, and when
	 * every option is filtered out the method returns null.
	 */
	public static Weighted roll(List<TierEntry> table, RandomSource r, OptionFilter filter) {
		// A separate list keeps the caller's table untouched while filtered tiers are dropped.
		List<TierEntry> live = new ArrayList<>(table.size());
		int tierTotal = 0;
		for (TierEntry t : table) {
			// Without a filter the entry's options are used as they are
			List<Weighted> opts;
			if (filter == null) {
				opts = t.options();
			} else {
				opts = new ArrayList<>(t.options().size());
				for (Weighted o : t.options()) if (filter.allows(o.option())) opts.add(o);
			}
			if (!opts.isEmpty()) {
				live.add(new TierEntry(t.tier(), t.weight(), opts));
				// Only tiers that keep an option add to the total, so the odds of a dropped tier
				// spread over the rest. Example: with SMALL filtered out, VERY_HIGH wins 55 of 95.
				tierTotal += t.weight();
			}
		}
		if (live.isEmpty()) return null;
		// Needs a positive total, so at least one live tier must carry positive weight.
		int pick = r.m_188503_(tierTotal);
		for (TierEntry t : live) {
			pick -= t.weight();
			if (pick < 0) {
				int optTotal = 0;
				for (Weighted o : t.options()) optTotal += o.weight();
				// Option weights must also sum above zero, or this call fails.
				int o = r.m_188503_(optTotal);
				for (Weighted w : t.options()) {
					o -= w.weight();
					if (o < 0) return w;
				}
			}
		}
		return null; // unreachable with positive weights — pick < tierTotal always lands in some tier
	}

	// ── fluent builders ──

	public static TierEntry entry(Tier tier, Weighted... options) {
		// Builders copy the varargs into an immutable list, so null options are rejected here.
		return new TierEntry(tier, tier.weight, List.of(options));
	}

	/** An entry with an explicit weight and no tier. */
	public static TierEntry entry(int weight, Weighted... options) {
		return new TierEntry(null, weight, List.of(options));
	}

	public static Weighted w(int weight, Option option) {
		// Zero means no cooldown.
		return new Weighted(weight, option, 0);
	}

	/** A weighted option with a cooldown in ticks. */
	public static Weighted w(int weight, Option option, int cooldownTicks) {
		return new Weighted(weight, option, cooldownTicks);
	}

	public static Attack atk(String move) {
		return new Attack(move);
	}

	public static Seq seq(String... moves) {
		return new Seq(List.of(moves));
	}

	public static AutoChain chain(int min, int max) {
		return new AutoChain(min, max);
	}

	public static Circle circle(int ticks) {
		return new Circle(ticks);
	}

	public static Walk walk(int ticks) {
		return new Walk(ticks);
	}

	public static Guard guard(int ticks) {
		return new Guard(ticks);
	}

	/** An explicit do-nothing outcome. */
	public static Ignore ignore() {
		return new Ignore();
	}

	/** Do nothing. */
	public record Ignore() implements Option {}

	private Decision() {}
}
