// Stand-in for Epic Fight's MobPatch: a mob's patch, its target and its common motions.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ProjectileWeaponItem;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.gameasset.Animations;

public abstract class MobPatch<T extends Mob> extends LivingEntityPatch<T> {
    protected final Factions faction;

    protected MobPatch(Factions faction) {
        this.faction = faction;
    }

    @Override
    public LivingEntity getTarget() {
        return original.m_5448_();
    }

    protected void commonAggresiveMobAnimatorInit(Animator animator) {
        animator.addLivingAnimation(LivingMotions.IDLE, Animations.BIPED_IDLE);
        animator.addLivingAnimation(LivingMotions.WALK, Animations.BIPED_WALK);
        animator.addLivingAnimation(LivingMotions.CHASE, Animations.BIPED_WALK);
        animator.addLivingAnimation(LivingMotions.DEATH, Animations.BIPED_DEATH);
    }

    /** Dead, standing in an action, walking or idle; a held ranged weapon is aimed over it. */
    protected void commonAggressiveRangedMobUpdateMotion(boolean considerInaction) {
        if (original.m_21224_()) currentLivingMotion = LivingMotions.DEATH;
        else if (considerInaction && state.inaction()) currentLivingMotion = LivingMotions.IDLE;
        else currentLivingMotion = original.f_267362_.m_267731_() > 0.01F ? LivingMotions.WALK : LivingMotions.IDLE;
        currentCompositeMotion = original.m_21205_().m_41720_() instanceof ProjectileWeaponItem ? LivingMotions.AIM : currentLivingMotion;
    }
}
