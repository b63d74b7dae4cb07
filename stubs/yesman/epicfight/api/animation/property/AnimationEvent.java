// Stand-in for Epic Fight's AnimationEvent: a callback an animation fires on one side when its time passes.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AnimationEvent {
    protected final E0 event;
    protected final Side side;

    protected AnimationEvent(E0 event, Side side) {
        this.event = event;
        this.side = side;
    }

    public void fire(LivingEntityPatch<?> entitypatch, AnimationManager.AnimationAccessor<?> animation) {
        if (side.runsOn(entitypatch.isLogicalClient())) event.fire(entitypatch, animation, null);
    }

    @FunctionalInterface
    public interface E0 {
        void fire(LivingEntityPatch<?> entitypatch, AnimationManager.AnimationAccessor<?> animation, Object params);
    }

    /**
     * Only SERVER exists here, so no event ever fires on the logical client, unlike Epic Fight,
     * whose Side also offers CLIENT and BOTH.
     */
    public enum Side {
        SERVER;

        boolean runsOn(boolean logicalClient) {
            return !logicalClient;
        }
    }

    public static class InTimeEvent extends AnimationEvent {
        private final float time;

        private InTimeEvent(float time, E0 event, Side side) {
            super(event, side);
            this.time = time;
        }

        public static InTimeEvent create(float time, E0 event, Side side) {
            return new InTimeEvent(time, event, side);
        }

        /** Whether the event's time lies in (from, to]. */
        public boolean between(float from, float to) {
            return time > from && time <= to;
        }
    }
}
