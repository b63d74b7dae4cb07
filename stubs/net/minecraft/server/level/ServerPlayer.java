// Stand-in for Minecraft's ServerPlayer: a player on the server, with the entities it tracks.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public class ServerPlayer extends Player {
    private final Set<Entity> tracked = Collections.newSetFromMap(new WeakHashMap<>());

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    /** The entity comes into this player's view; Epic Fight's patch is told, as Forge's StartTracking event does. */
    public void startTracking(Entity entity) {
        tracked.add(entity);
        EntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, EntityPatch.class);
        if (patch != null) patch.onStartTracking(this);
    }

    public boolean isTracking(Entity entity) {
        return tracked.contains(entity);
    }
}
