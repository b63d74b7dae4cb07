package com.welvovel.event;

import com.welvovel.moveset.MovesetGoal;
import com.welvovel.moveset.MovesetHolder;
import com.welvovel.moveset.MovesetState;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.MobPatch;

/**
 * BKs Mobs — track "is this mob being cornered?".
 *
 * Every hit taken by a moveset mob is recorded together with whether the
 * hitter was within the mob's reaction range, so the {@link MovesetGoal}
 * can tell close-range pressure apart from hits from afar.
 */
public final class ReactionTracker {

    private ReactionTracker() { }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        // Entities with no Epic Fight mob patch yield null here, which fails the instanceof check
        // below and so is ignored too.
        MobPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), MobPatch.class);
        // Only moveset patches implement MovesetHolder; everything else is ignored.
        if (!(patch instanceof MovesetHolder holder)) return;
        MovesetState s = holder.bksMovesetState();
        long now = event.getEntity().m_9236_().m_46467_();

        // ── Grit reflex: mobs at grit 1 take 40% less damage while a move is running
        if (s.gritLevel == 1 && s.currentMoveId != null) {
            // Runs at lowest priority so the cut applies to the amount left after other handlers
            // have adjusted it; 10 damage becomes 6.
            event.setAmount(event.getAmount() * 0.6f);
        }

        // Range: prefer the AI target Epic Fight has tracked. Fall back to
        // the source attacker when the AI has no target yet.
        LivingEntity yardstick = patch.getTarget();
        if (yardstick == null && event.getSource().m_7639_() instanceof LivingEntity le) {
            yardstick = le;
        }
        // Compares squared distances, so reactionRange 4 means within 16 squared blocks; with no
        // target and no living attacker the hit counts as from afar.
        boolean atClose = yardstick != null
                && event.getEntity().m_20280_(yardstick) <= s.reactionRange * s.reactionRange;

        // The goal records the hit, so its window and close rules live in one place.
        MovesetGoal.recordHurt(s, now, atClose);
    }
}
