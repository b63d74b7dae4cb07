package com.welvovel.gameasset;

import yesman.epicfight.api.animation.LivingMotion;

/**
 * Crucible Knight's own living motions for circling around a target.
 */
public enum KnightMotions implements LivingMotion {
    /** Circling to the left. */
    CIRCLE_LEFT,
    /** Circling to the right. */
    CIRCLE_RIGHT
    ;

    /**
     * The id comes from Epic Fight's shared living-motion enum manager, so it must be used in
     * place of ordinal() to stay distinct from other motion enums.
     */
    final int id = ENUM_MANAGER.assign(this);

    @Override
    public int universalOrdinal() {
        return this.id;
    }
}
