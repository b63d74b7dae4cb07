// Stand-in for Epic Fight's MoveToTargetSinkStopInaction: while the mob is in an action, its navigation stays stopped.
package yesman.epicfight.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.Behavior;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * This stub never walks the mob toward its target, unlike Epic Fight's class.
 */
public class MoveToTargetSinkStopInaction extends Behavior<Mob> {
    @Override
    protected boolean m_6737_(ServerLevel level, Mob mob, long gameTime) {
        return true;
    }

    @Override
    protected void m_6725_(ServerLevel level, Mob mob, long gameTime) {
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(mob, MobPatch.class);
        if (patch != null && patch.getEntityState().inaction()) mob.m_21573_().m_26573_();
    }
}
