package com.welvovel.moveset;

/** Implemented by entity patches that run a moveset, so the goal and its triggers can reach state. */
public interface MovesetHolder {

    /**
     * The state this patch's goal and trigger hooks read and write.
     */
    MovesetState bksMovesetState();

    /** Guard for {@code ticks}. */
    default void startGuard(int ticks) {}

    /** Stop guarding immediately. */
    default void stopGuard() {}

    default boolean isGuarding() { return false; }
}
