// Stand-in for Minecraft's Behavior: a brain task that starts when its conditions hold, ticks, and stops.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Behavior<E extends LivingEntity> {
    private boolean running;

    public final boolean tryStart(ServerLevel level, E entity, long gameTime) {
        // Checks only the extra conditions; Minecraft also requires the behaviour's memories and
        // sets an end time that tickOrStop enforces.
        if (!m_6114_(level, entity)) return false;
        running = true;
        m_6735_(level, entity, gameTime);
        return true;
    }

    public final void tickOrStop(ServerLevel level, E entity, long gameTime) {
        if (m_6737_(level, entity, gameTime)) m_6725_(level, entity, gameTime);
        else doStop(level, entity, gameTime);
    }

    public final void doStop(ServerLevel level, E entity, long gameTime) {
        running = false;
        m_6732_(level, entity, gameTime);
    }

    public boolean isRunning() {
        return running;
    }

    /** checkExtraStartConditions */
    protected boolean m_6114_(ServerLevel level, E entity) {
        return true;
    }

    /** canStillUse */
    protected boolean m_6737_(ServerLevel level, E entity, long gameTime) {
        return false;
    }

    /** start */
    protected void m_6735_(ServerLevel level, E entity, long gameTime) {
    }

    /** tick */
    protected void m_6725_(ServerLevel level, E entity, long gameTime) {
    }

    /** stop */
    protected void m_6732_(ServerLevel level, E entity, long gameTime) {
    }
}
