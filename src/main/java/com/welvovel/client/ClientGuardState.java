package com.welvovel.client;

import com.welvovel.moveset.MovesetHolder;
import com.welvovel.network.MobsetNetwork;
import com.welvovel.patch.MovesetPatch;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * Client-side receivers for synced moveset state: each message updates the local copy of the
 * addressed entity, if it is loaded and its patch is a {@link MovesetHolder}.
 */
public final class ClientGuardState {

    /**
     * Overwrites the guarding flag directly; a message for an unloaded or non-holder entity is
     * dropped silently.
     */
    public static void apply(MobsetNetwork.GuardState msg) {
        MovesetHolder holder = resolve(msg.entityId());
        if (holder != null) {
            holder.bksMovesetState().guarding = msg.guarding();
        }
    }

    /**
     * Circle direction is copied as sent, with no range check on the value.
     */
    public static void applyCircle(MobsetNetwork.CircleState msg) {
        MovesetHolder holder = resolve(msg.entityId());
        if (holder != null) {
            holder.bksMovesetState().circleDir = msg.dir();
        }
    }

    /** Applies a synced style preset to the entity's patch. */
    public static void applyPreset(MobsetNetwork.PresetState msg) {
        MovesetHolder holder = resolve(msg.entityId());
        // Presets need MovesetPatch rather than just MovesetHolder, so other holder types ignore
        // this message.
        if (holder instanceof MovesetPatch patch) {
            patch.applySyncedPreset(msg.presetId());
        }
    }

    /**
     * Returns null when no client level exists yet, the id is unknown, or the patch is not a
     * MovesetHolder; callers must null-check.
     */
    private static MovesetHolder resolve(int entityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return null;
        }
        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity == null) {
            return null;
        }
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(entity, MobPatch.class);
        return patch instanceof MovesetHolder holder ? holder : null;
    }

    private ClientGuardState() {}
}
