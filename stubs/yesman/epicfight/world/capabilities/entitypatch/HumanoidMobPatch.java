// Stand-in for Epic Fight's HumanoidMobPatch: on the server it sets up its AI for what it holds, on joining and whenever the main-hand item changes.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class HumanoidMobPatch<T extends PathfinderMob> extends MobPatch<T> {
    private Item heldItem;

    protected HumanoidMobPatch(Factions faction) {
        super(faction);
    }

    @Override
    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        super.onJoinWorld(entity, event);
        if (!isLogicalClient()) updateHeldItem();
    }

    /** After the tick's own work, before the mob's AI runs; a brain is composed only once, on joining. */
    @Override
    public void tick(LivingEvent.LivingTickEvent event) {
        super.tick(event);
        if (!isLogicalClient() && !(original instanceof AbstractPiglin) && original.m_21205_().m_41720_() != heldItem) {
            updateHeldItem();
        }
    }

    private void updateHeldItem() {
        heldItem = original.m_21205_().m_41720_();
        setAIAsInfantry(heldItem instanceof ProjectileWeaponItem);
    }

    public abstract void setAIAsInfantry(boolean holdingRangedWeapon);
}
