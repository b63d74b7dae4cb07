// Stand-in for Minecraft's SetWalkTargetFromAttackTargetIfTargetOutOfReach: walks the mob at its attack target.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

public class SetWalkTargetFromAttackTargetIfTargetOutOfReach extends Behavior<Mob> {
    private final float speed;

    public SetWalkTargetFromAttackTargetIfTargetOutOfReach(float speed) {
        this.speed = speed;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, Mob mob) {
        return mob.m_5448_() != null;
    }

    @Override
    protected boolean m_6737_(ServerLevel level, Mob mob, long gameTime) {
        return mob.m_5448_() != null;
    }

    @Override
    protected void m_6725_(ServerLevel level, Mob mob, long gameTime) {
        // Navigates even in reach; Minecraft sets a walk-target memory, cleared once in reach.
        mob.m_21573_().m_5624_(mob.m_5448_(), speed);
    }
}
