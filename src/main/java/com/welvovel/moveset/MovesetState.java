package com.welvovel.moveset;

import java.util.ArrayDeque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Per-mob runtime state for the brain loop. */
public final class MovesetState {

    /** The moveset's weapon class. */
    public enum WeaponKind { ANY, SWORD, AXE, GREATSWORD,
            /** Ranged main hand (bow / crossbow). */
            RANGED }

    public WeaponKind weaponKind = WeaponKind.ANY;

    /** The move currently being animated; cleared when the action ends. */
    public String currentMoveId;

    /** The most recently played move — the decision candidate filter's reference point. */
    public String lastAttackId;

    /** When lastAttackId was played: the per-move gate's elapsed-time dimension reads this. */
    public long lastAttackTick = Long.MIN_VALUE / 2;

    /** Cooldown registry: tick until which each key (a move id or "circle:<ticks>") is blocked. */
    public final Map<String, Long> cooldownUntil = new HashMap<>();

    public boolean onCooldown(String key, long now) {
        // Keys never set count as ready, because the default of 0 is never later than game time.
        return cooldownUntil.getOrDefault(key, 0L) > now;
    }

    /** Queued follow-ups fired from the recovery window; {@link #chainConsumed} guards the
     *  once-per-recovery check. */
    public final ArrayDeque<String> comboQueue = new ArrayDeque<>();
    public int queueCooldown;
    public boolean chainConsumed;
    /** Moves played in the current string (reset between strings); read by the breather roll. */
    public int comboLength;
    /** The previous choice expanded an auto chain; passed to the brain's structural gate. */
    public boolean lastWasAutoChain;

    /** What the mob is doing between committed actions. */
    public enum Mode { NONE, CIRCLE, WALK, FAR }

    public Mode mode = Mode.NONE;
    public long modeEndTick;

    /** A neutral behaviour chosen mid-combo, started once the action is over and no trigger is
     *  active. */
    public Decision.Option pendingNeutral;

    /** Whether the mob is currently guarding. */
    public boolean guarding;

    /** Broadcast orbit direction (1 clockwise / 2 counter-clockwise / 0 off): drives the client-side
     *  facing override that makes the in-place strafe animation trace the circle visually. */
    public byte circleDir;

    /** Grit level of the current move: stun immunity while it runs. 0 = off, 1 = whole move,
     *  2 = until {@link #gritEndTick}. */
    public int gritLevel;

    /** Level-2 end tick: the end of the move's contact part. */
    public long gritEndTick;

    /** Stride scale of the current move, set per move from the brain at the dispatch site. */
    public float strideScale = 1f;

    /**
     * Trigger bookkeeping: until when each trigger is active, and whether it has already been
     * answered (a trigger fires once per hit/block, not per tick).
     */
    private final EnumMap<Trigger, Long> triggerActiveUntil = new EnumMap<>(Trigger.class);
    /**
     * A trigger that was never armed counts as consumed, so it is never active.
     */
    private final EnumMap<Trigger, Boolean> triggerConsumed = new EnumMap<>(Trigger.class);

    /** Whether the latest hit landed at close range — only close hits earn a reaction roll. */
    public boolean hitWasClose;

    /** Reaction range, taken from the brain. */
    public double reactionRange = 4.0;

    /** Arm/refresh a trigger until {@code until}; re-arming resets the consumed flag. */
    public void activate(Trigger t, long until) {
        triggerActiveUntil.put(t, until);
        // Re-arming on a new hit makes a trigger answerable again even after an earlier answer.
        triggerConsumed.put(t, false);
    }

    /** A trigger is answerable when its window is still open and it has not been consumed. */
    public boolean isActive(Trigger t, long now) {
        // The window end is exclusive: a trigger armed until tick 1040 is active at 1039 and not
        // at 1040.
        return triggerActiveUntil.getOrDefault(t, 0L) > now && !triggerConsumed.getOrDefault(t, true);
    }

    /** Mark a trigger answered so it cannot fire again this window. */
    public void consume(Trigger t) {
        triggerConsumed.put(t, true);
    }
}
