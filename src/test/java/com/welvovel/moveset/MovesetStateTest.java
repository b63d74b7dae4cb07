/*
 * Traces the HIT trigger through recordHurt, isActive and consume, with a hurt at tick 1000
 * showing that the 40-tick window stops at 1040 and does not include it.
 */
package com.welvovel.moveset;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MovesetStateTest {
    @Test
    void aHitIsAnswerableForFortyTicksUntilConsumed() {
        MovesetState state = new MovesetState();
        assertFalse(state.isActive(Trigger.HIT, 0), "never armed");
        MovesetGoal.recordHurt(state, 1000, true);
        assertTrue(state.isActive(Trigger.HIT, 1039));
        assertFalse(state.isActive(Trigger.HIT, 1040));
        // recordHurt arms only HIT; GUARD_BLOCKED stays off.
        assertFalse(state.isActive(Trigger.GUARD_BLOCKED, 1001));
        state.consume(Trigger.HIT);
        assertFalse(state.isActive(Trigger.HIT, 1001));
        MovesetGoal.recordHurt(state, 1002, false);
        assertTrue(state.isActive(Trigger.HIT, 1003), "a new hit re-arms a consumed trigger");
        // The second recordHurt passed false, which overwrote the earlier close flag.
        assertFalse(state.hitWasClose);
    }
}
