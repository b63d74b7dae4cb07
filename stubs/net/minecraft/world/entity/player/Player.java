// Stand-in for Minecraft's Player: a survival player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    /** isCreative: players here play survival */
    public boolean m_7500_() {
        return false;
    }

    /** isSpectator: players here play survival */
    public boolean m_5833_() {
        return false;
    }
}
