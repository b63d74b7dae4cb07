package com.welvovel.moveset;

/**
 * Outcomes that can set off a reaction; HIT covers every other attack result.
 */
public enum Trigger {
    HIT,
    /** Own attack was blocked by the target's guard. */
    GUARD_BLOCKED
}
