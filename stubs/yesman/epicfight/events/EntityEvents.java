// Stand-in for Epic Fight's entity event hooks: patches are made when an entity joins a level and ticked with it.
package yesman.epicfight.events;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class EntityEvents {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The patch provider of each entity type, as the EntityPatchRegistryEvent left them. */
    public static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> PROVIDERS = new HashMap<>();

    /** First of all listeners: an entity without a patch gets one from its type's provider, then joins. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    @SuppressWarnings("unchecked")
    public static void onJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();
        EntityPatch<Entity> patch = EpicFightCapabilities.getEntityPatch(entity, EntityPatch.class);
        if (patch == null) {
            Function<Entity, Supplier<EntityPatch<?>>> provider = PROVIDERS.get(entity.m_6095_());
            patch = provider == null ? null : (EntityPatch<Entity>) provider.apply(entity).get();
            if (patch == null) return;
            if (patch instanceof LivingEntityPatch && Armatures.getArmatureFor(entity.m_6095_()) == null) {
                LOGGER.error("{} has no armature; it gets no patch", entity.m_6095_());
                return;
            }
            patch.onConstructed(entity);
            EpicFightCapabilities.attach(entity, patch);
        }
        patch.onJoinWorld(entity, event);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.tick(event);
    }

    private EntityEvents() {}
}
