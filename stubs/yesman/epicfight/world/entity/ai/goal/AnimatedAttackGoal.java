// Stand-in for Epic Fight's AnimatedAttackGoal: a goal that runs while the mob has a valid target.
package yesman.epicfight.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

public class AnimatedAttackGoal<T extends MobPatch<?>> extends Goal {
    protected final T mobpatch;
    protected final CombatBehaviors<T> combatBehaviors;

    public AnimatedAttackGoal(T mobpatch, CombatBehaviors<T> combatBehaviors) {
        this.mobpatch = mobpatch;
        this.combatBehaviors = combatBehaviors;
    }

    @Override
    public boolean m_8036_() {
        return checkTargetValid();
    }

    @Override
    public boolean m_8045_() {
        return checkTargetValid();
    }

    /** A living target that is not a creative or spectating player. */
    protected boolean checkTargetValid() {
        LivingEntity target = mobpatch.getTarget();
        return target != null && target.m_6084_() && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }
}
