package com.welvovel.moveset;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.damagesource.StunType;

/**
 * Combat rules applied for moveset mobs: the in-action hitbox extension and hits on a knocked-down
 * target.
 */
public final class PresetCombat {

    /** Horizontal inflation of the hitbox while in action. */
    private static final double COMBAT_MARGIN = 0.3;

    /** How far the hitbox is stretched along the last movement. */
    private static final double TRAIL_FACTOR = 2.0;

    /**
     * While in action, the hitbox is rebuilt from the pose's dimensions at the entity's position,
     * widened by {@link #COMBAT_MARGIN} and stretched along the last tick's movement; returns true.
     * Otherwise a previously extended box is restored to its default and false is returned.
     */
    public static boolean updateHitbox(LivingEntity mob, boolean inAction, boolean hadExtra) {
        if (inAction) {
            // The box is rebuilt from the current pose each tick instead of grown from the old
            // box, so the widening does not accumulate.
            AABB calibrated = mob.m_6972_(mob.m_20089_())
                    .m_20393_(mob.m_20182_())
                    .m_82377_(COMBAT_MARGIN, 0.0, COMBAT_MARGIN);
            // The old position minus the current one points backwards, so the box is stretched
            // behind the mob by twice the last step.
            double dx = mob.f_19790_ - mob.m_20185_();
            double dz = mob.f_19792_ - mob.m_20189_();
            if (dx != 0.0 || dz != 0.0) {
                calibrated = calibrated.m_82363_(dx * TRAIL_FACTOR, 0.0, dz * TRAIL_FACTOR);
            }
            mob.m_20011_(calibrated);
            return true;
        }
        if (hadExtra) {
            // Resetting the dimensions restores the default box, undoing the extension.
            mob.m_6210_();
        }
        return false;
    }

    /**
     * A blocked hit from an attacker on a knocked-down patch lands anyway, without stun.
     */
    public static AttackResult takeHitWhileDown(
            LivingEntityPatch<?> patch, AttackResult result, DamageSource damageSource, float amount) {
        if (result.resultType == AttackResult.ResultType.BLOCKED
                && patch.getEntityState().knockDown()
                && damageSource.m_7639_() != null) {
            if (damageSource instanceof EpicFightDamageSource efSource) {
                // The hit still deals damage but must not stun a target that is already down.
                efSource.setStunType(StunType.NONE);
            }
            return AttackResult.success(amount);
        }
        return result;
    }

    private PresetCombat() {}
}
