package com.welvovel.client;

import com.welvovel.WelvoVel;
import com.welvovel.preset.PresetAssignments;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;

/**
 * Patched renderer hooks: registers the always-armed vindicator renderer, and warns about
 * mobs with an assigned style but no Epic Fight renderer.
 */
public final class MobsetRenderers {

    /** Registers the always-armed renderer for the vindicator. */
    public static void onAddPatchedRenderers(PatchedRenderersEvent.Add event) {
        // initLayerLast runs after construction so the default layers are in place before the
        // renderer is handed to Epic Fight.
        event.addPatchedEntityRenderer(EntityType.f_20493_,
                type -> new AlwaysArmedVindicatorRenderer(event.getContext(), type)
                        .initLayerLast(event.getContext(), type));
    }

    /** Types already warned about, so each is reported only once. */
    private static final Set<EntityType<?>> RENDERLESS_WARNED =
            ConcurrentHashMap.newKeySet();

    /**
     * Warns once for each entity type that has a style assigned but no patched renderer, since its
     * moves would not be visible on clients.
     */
    public static void onModifyPatchedRenderers(PatchedRenderersEvent.Modify event) {
        // Iterates style assignments, so a type with no assignment is never checked even without a
        // renderer.
        for (EntityType<?> type : PresetAssignments.all().keySet()) {
            // The renderer check comes first, so only renderless types are recorded as warned.
            if (event.get(type) == null && RENDERLESS_WARNED.add(type)) {
                WelvoVel.LOGGER.warn(
                        "'{}' has a style assigned but no Epic Fight renderer - its moves will play "
                                + "INVISIBLY on clients. Styles suit mobs Epic Fight knows how to render.",
                        EntityType.m_20613_(type));
            }
        }
    }

    private MobsetRenderers() {
    }
}
