// Stand-in for Minecraft's JumpControl: a jump asked for this tick is taken from the ground.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class JumpControl {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump */
    public void m_24901_() {
        jump = true;
    }

    public void tick() {
        if (jump && mob.m_20096_()) {
            Vec3 v = mob.m_20184_();
            mob.m_20334_(v.f_82479_, 0.42, v.f_82481_);
        }
        jump = false;
    }
}
