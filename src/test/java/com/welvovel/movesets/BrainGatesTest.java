/*
 * Calls the brain singletons' gate methods directly with ScriptedRandom. allowedAfter takes the
 * last move id, a flag, the candidate option, a tick count and the random source, and answers
 * whether the option may follow. expandAutoChain and breatherCircleTicks are checked by their
 * returned lists and tick counts.
 */
package com.welvovel.movesets;

import static com.welvovel.moveset.Decision.atk;
import static com.welvovel.moveset.Decision.chain;
import static com.welvovel.moveset.Decision.circle;
import static com.welvovel.moveset.Decision.seq;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovel.ScriptedRandom;

import java.util.List;

import org.junit.jupiter.api.Test;

class BrainGatesTest {
    /**
     * Empty script: any float asked of it is 0.5, any int 0, any boolean false.
     */
    private final ScriptedRandom random = new ScriptedRandom();

    @Test
    void knightHoldsMovesThatDoNotFollowTheLastOne() {
        KnightBrain knight = KnightBrain.INSTANCE;
        // Each false in this group is a follower the knight refuses after the given last move,
        // with the tick count at 0.
        assertFalse(knight.allowedAfter("auto2enter", false, atk("dash"), 0, random));
        assertFalse(knight.allowedAfter("auto2", false, seq("heavy"), 0, random));
        assertFalse(knight.allowedAfter("dash", false, atk("heavy"), 0, random));
        // Rush after rush stays refused even at 1000, so this block does not expire with time; a
        // chain option after rush is allowed.
        assertFalse(knight.allowedAfter("rush", false, atk("rush"), 1000, random));
        assertTrue(knight.allowedAfter("rush", false, chain(1, 2), 0, random));
        // With no last move, heavy is allowed.
        assertTrue(knight.allowedAfter(null, false, atk("heavy"), 0, random));
        // Poke after auto1 depends on the float: 0.5 refuses it and 0.95 allows it, so the pass
        // threshold lies between the two.
        assertFalse(knight.allowedAfter("auto1", false, atk("poke"), 0, new ScriptedRandom().floats(0.5F)));
        assertTrue(knight.allowedAfter("auto1", false, atk("poke"), 0, new ScriptedRandom().floats(0.95F)));
    }

    @Test
    void knightChainAlternatesFromTheSideOppositeTheLastAuto() {
        // The recorded bound 3 equals max minus min plus one (4 - 2 + 1), and the scripted 1 gives
        // a length of 2 + 1 = 3 moves.
        ScriptedRandom lengths = new ScriptedRandom().ints(1);
        assertEquals(List.of("auto1enter", "auto2", "auto1"), KnightBrain.INSTANCE.expandAutoChain("dash", 2, 4, lengths));
        assertEquals(List.of(3), lengths.bounds);
        // With min equal to max, the length is 2; after auto1enter the chain opens from the other
        // side with auto2enter.
        assertEquals(List.of("auto2enter", "auto1"), KnightBrain.INSTANCE.expandAutoChain("auto1enter", 2, 2, random));
    }

    @Test
    void soldiersWaitBeforeRepeatingTheirOpener() {
        // For soldiers, an option starting with auto1 right after auto1 is refused at 39 and
        // allowed at 40, both as a sequence and as a single attack; after auto2 it passes at 0.
        assertFalse(SoldierBrain.INSTANCE.allowedAfter("auto1", false, seq("auto1", "auto2"), 39, random));
        assertTrue(SoldierBrain.INSTANCE.allowedAfter("auto1", false, atk("auto1"), 40, random));
        assertTrue(SoldierBrain.INSTANCE.allowedAfter("auto2", false, atk("auto1"), 0, random));
        // The brave soldier applies the same 39/40 cutoff to auto1 after auto3, lets auto1 follow
        // auto2 at once, and refuses auto2 after auto2 even at 1000.
        assertFalse(BraveSoldierBrain.INSTANCE.allowedAfter("auto3", false, atk("auto1"), 39, random));
        assertTrue(BraveSoldierBrain.INSTANCE.allowedAfter("auto3", false, atk("auto1"), 40, random));
        assertTrue(BraveSoldierBrain.INSTANCE.allowedAfter("auto2", false, atk("auto1"), 0, random));
        assertFalse(BraveSoldierBrain.INSTANCE.allowedAfter("auto2", false, atk("auto2"), 1000, random));
        // The wallaxeman lets an auto1-led sequence follow auto1 at 0, with none of the soldiers'
        // wait.
        assertTrue(WallaxemanBrain.INSTANCE.allowedAfter("auto1", false, seq("auto1", "auto2", "auto1"), 0, random));
    }

    @Test
    void moonKnightPhrasesFollowTheirLeadIns() {
        MoonKnightBrain moon = MoonKnightBrain.INSTANCE;
        // circle(15) is refused after dash_r_slash but allowed after heavy.
        assertFalse(moon.allowedAfter("dash_r_slash", false, circle(15), 0, random));
        assertTrue(moon.allowedAfter("heavy", false, circle(15), 0, random));
        // The r_cross sequence and a lone cross_down each need a lead-in: l_upward and u_cross
        // pass, while heavy and a null last move do not.
        assertTrue(moon.allowedAfter("l_upward", false, seq("r_cross", "cross_down"), 0, random));
        assertFalse(moon.allowedAfter("heavy", false, seq("r_cross", "cross_down"), 0, random));
        assertTrue(moon.allowedAfter("u_cross", false, atk("cross_down"), 0, random));
        assertFalse(moon.allowedAfter(null, false, atk("cross_down"), 0, random));
        // After dash_l_stab, the r-side step and slash sequence waits until 40, while the l-side
        // sequence passes at 0.
        assertFalse(moon.allowedAfter("dash_l_stab", false, seq("dash_r_step", "dash_r_slash"), 39, random));
        assertTrue(moon.allowedAfter("dash_l_stab", false, seq("dash_r_step", "dash_r_slash"), 40, random));
        assertTrue(moon.allowedAfter("dash_l_stab", false, seq("dash_l_step", "dash_l_stab"), 0, random));
    }

    @Test
    void moonKnightBreathesAfterLongCombosAndSometimesAfterTwoPieces() {
        // A combo length of 3 gives 40 and a length of 1 gives 0; at length 2, a float of 0.4
        // gives 40 and 0.6 gives 0, so the chance cutoff lies between them.
        assertEquals(40, MoonKnightBrain.INSTANCE.breatherCircleTicks(3, random));
        assertEquals(40, MoonKnightBrain.INSTANCE.breatherCircleTicks(2, new ScriptedRandom().floats(0.4F)));
        assertEquals(0, MoonKnightBrain.INSTANCE.breatherCircleTicks(2, new ScriptedRandom().floats(0.6F)));
        assertEquals(0, MoonKnightBrain.INSTANCE.breatherCircleTicks(1, random));
    }
}
