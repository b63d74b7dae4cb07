// Stand-in for Minecraft's Piglin: its brain's FIGHT activity walks it at its target.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromAttackTargetIfTargetOutOfReach;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

public class Piglin extends AbstractPiglin {
    public Piglin(EntityType<? extends Piglin> type, Level level) {
        super(type, level);
        m_6274_().addBehavior(Activity.f_37988_, 12, new SetWalkTargetFromAttackTargetIfTargetOutOfReach(1.0F));
    }
}
