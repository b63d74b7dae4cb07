// Stand-in for Epic Fight's HumanoidMobPatch: on joining the server it sets up its AI for what it holds.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class HumanoidMobPatch<T extends PathfinderMob> extends MobPatch<T> {
    protected HumanoidMobPatch(Factions faction) {
        super(faction);
    }

    @Override
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        super.onJoinWorld(entity, event);
        if (!isLogicalClient()) setAIAsInfantry(entity.m_21205_().m_41720_() instanceof ProjectileWeaponItem);
    }

    public abstract void setAIAsInfantry(boolean holdingRangedWeapon);
}
