// Stand-in for Minecraft's AbstractPiglin: a brain-driven mob that turns into a zombified piglin unless immune.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class AbstractPiglin extends PathfinderMob {
    private boolean immuneToZombification;

    public AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }

    /** setImmuneToZombification */
    public void m_34670_(boolean immune) {
        immuneToZombification = immune;
    }
}
