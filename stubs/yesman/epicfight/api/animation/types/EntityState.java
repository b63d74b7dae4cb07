// Stand-in for Epic Fight's EntityState: what the playing animation lets an entity do at this moment.
package yesman.epicfight.api.animation.types;

import net.minecraft.world.damagesource.DamageSource;

import yesman.epicfight.api.utils.AttackResult;

public class EntityState {
    public static final StateFactor<Boolean> CAN_BASIC_ATTACK = new StateFactor<>();
    /** Nothing playing: free to move, turn and attack. */
    public static final EntityState DEFAULT = new EntityState(false, false, false, true, false);

    private final boolean turningLocked;
    private final boolean inaction;
    private final boolean attacking;
    private final boolean canBasicAttack;
    private final boolean knockDown;

    public EntityState(boolean turningLocked, boolean inaction, boolean attacking, boolean canBasicAttack, boolean knockDown) {
        this.turningLocked = turningLocked;
        this.inaction = inaction;
        this.attacking = attacking;
        this.canBasicAttack = canBasicAttack;
        this.knockDown = knockDown;
    }

    public boolean turningLocked() {
        return turningLocked;
    }

    public boolean inaction() {
        return inaction;
    }

    public boolean attacking() {
        return attacking;
    }

    public boolean canBasicAttack() {
        return canBasicAttack;
    }

    public boolean knockDown() {
        return knockDown;
    }

    /** How a hit lands in this state; no state here dodges or guards, so every hit succeeds. */
    public AttackResult.ResultType attackResult(DamageSource source) {
        return AttackResult.ResultType.SUCCESS;
    }

    /** A state an animation can set over a time pair. */
    public static final class StateFactor<T> {
    }
}
