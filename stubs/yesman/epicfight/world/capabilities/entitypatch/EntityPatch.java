// Stand-in for Epic Fight's EntityPatch: what Epic Fight attaches to an entity.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class EntityPatch<T extends Entity> {
    protected T original;

    /** The patch gets its entity when it is made. */
    public void onConstructed(T entity) {
        original = entity;
    }

    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
    }

    public void onStartTracking(ServerPlayer trackingPlayer) {
    }

    public T getOriginal() {
        return original;
    }

    public boolean isLogicalClient() {
        return original.m_9236_().m_5776_();
    }
}
