// Stand-in for Minecraft's Goal: a mob task with flags, start, tick and stop.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** start */
    public void m_8056_() {
    }

    /** tick */
    public void m_8037_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick */
    public boolean m_183429_() {
        return false;
    }

    /** setFlags */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = flags;
    }

    public enum Flag {
        MOVE, LOOK
    }
}
