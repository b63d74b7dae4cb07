package com.welvovel.client;

import com.welvovel.mixin.LivingEntityLerpAccessor;
import com.welvovel.moveset.MovesetHolder;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * Client-side interpolation smoothing for {@link MovesetHolder} mobs. While such a mob is in action
 * and its position interpolation would finish in a single step over a short distance, the step
 * count is stretched to two.
 */
public final class ClientKnightSmoothing {

    /** Ids of client-side entities whose patch is a MovesetHolder, tracked by join/leave. */
    private static final Set<Integer> KNIGHTS = new HashSet<>();

    /**
     * Only client-side joins are tracked, so the set never holds server entity ids.
     */
    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            return;
        }
        if (EpicFightCapabilities.getEntityPatch(event.getEntity(), MobPatch.class) instanceof MovesetHolder) {
            KNIGHTS.add(event.getEntity().m_19879_());
        }
    }

    /**
     * Removal on leave keeps a reused id from inheriting smoothing from a despawned mob.
     */
    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            KNIGHTS.remove(event.getEntity().m_19879_());
        }
    }

    /**
     * The set lookup is a cheap first filter before the capability lookup, which runs every tick
     * for every living entity.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (!living.m_9236_().f_46443_ || !KNIGHTS.contains(living.m_19879_())) {
            return;
        }
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(living, MobPatch.class);
        // Mobs not in action keep vanilla interpolation.
        if (patch == null || !patch.getEntityState().inaction()) {
            return;
        }
        // Short horizontal moves (under 0.25 blocks) that would land in one step are spread over two.
        LivingEntityLerpAccessor lerp = (LivingEntityLerpAccessor) living;
        if (lerp.welvovel$getLerpSteps() == 1) {
            double dx = lerp.welvovel$getLerpX() - living.m_20185_();
            double dz = lerp.welvovel$getLerpZ() - living.m_20189_();
            // 0.0625 is 0.25 squared, so the comparison avoids a square root; e.g. dx=0.2, dz=0.1
            // gives 0.05 and is smoothed.
            if (dx * dx + dz * dz < 0.0625) {
                // Two steps halve each per-tick move, hiding jitter from small server corrections
                // during attacks.
                lerp.welvovel$setLerpSteps(2);
            }
        }
    }

    private ClientKnightSmoothing() {}
}
