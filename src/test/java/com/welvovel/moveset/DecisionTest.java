/*
 * Exercises Decision.roll on a two-tier table with ScriptedRandom, then reads the recorded bounds
 * to see the tier odds and option weights each roll used.
 */
package com.welvovel.moveset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welvovel.ScriptedRandom;

import java.util.List;

import org.junit.jupiter.api.Test;

class DecisionTest {
    /**
     * The option weights sum to 20 and 10, yet the unfiltered tier roll is out of 60, so each
     * tier's odds (55 and 5) come from its Tier and not from its options.
     */
    private static final List<Decision.TierEntry> TABLE = List.of(
            Decision.entry(Decision.Tier.VERY_HIGH, Decision.w(10, Decision.atk("a")), Decision.w(10, Decision.seq("b", "c"))),
            Decision.entry(Decision.Tier.SMALL, Decision.w(10, Decision.atk("d"))));

    @Test
    void filteredOptionsAndAnEmptiedTierLeaveTheOdds() {
        ScriptedRandom random = new ScriptedRandom().ints(0, 0);
        // The filter drops a and d, which empties SMALL and leaves only the sequence in VERY_HIGH.
        Decision.Weighted picked = Decision.roll(TABLE, random, o -> !List.of("a", "d").contains(Decision.firstAttack(o)));
        assertEquals(Decision.seq("b", "c"), picked.option());
        // SMALL's 5 no longer counts: the tier roll is out of 55; only the sequence's 10 remains in its tier.
        assertEquals(List.of(55, 10), random.bounds);
    }

    @Test
    void unfilteredRollCountsEveryTierAndFindsTheLastOption() {
        // A tier roll of 59 out of 60 passes VERY_HIGH's range 0 to 54 and lands in SMALL; an
        // option roll of 9 out of 10 is the last slot of d.
        ScriptedRandom random = new ScriptedRandom().ints(59, 9);
        assertEquals(Decision.atk("d"), Decision.roll(TABLE, random, null).option());
        assertEquals(List.of(60, 10), random.bounds);
    }

    @Test
    void everythingFilteredRollsNothing() {
        // No option passes the filter, so no tier has weight left and roll returns null.
        assertNull(Decision.roll(TABLE, new ScriptedRandom(), o -> false));
    }
}
