// Stand-in for Epic Fight's AttackAnimation: an action of phases, each with its turn limit, contact window, recovery and end.
package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class AttackAnimation extends ActionAnimation {
    public final Phase[] phases;

    public AttackAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends AttackAnimation> accessor,
                           AssetAccessor<? extends Armature> armature, Phase... phases) {
        super(transitionTime, accessor, armature);
        this.phases = phases;
    }

    /** Sets a property of one phase. */
    public <V> AttackAnimation addProperty(AnimationProperty.AttackPhaseProperty<V> property, V value, int index) {
        phases[index].properties.put(property, value);
        return this;
    }

    /** In action throughout; attacking inside a contact window; turning locked past the phase's turn limit. */
    @Override
    public EntityState getState(LivingEntityPatch<?> entitypatch, float time) {
        Phase phase = phases[0];
        boolean attacking = false;
        for (Phase p : phases) {
            if (time >= p.start) phase = p;
            attacking |= time >= p.contactStart && time < p.contactEnd;
        }
        return new EntityState(time >= phase.turnLimit, true, attacking, stateAt(EntityState.CAN_BASIC_ATTACK, time, true), false);
    }

    /**
     * The length is the last phase's end because no clip is loaded, unlike Epic Fight, which takes
     * it from the animation file; an empty phase array throws an index error here.
     */
    @Override
    public float getTotalTime() {
        return phases[phases.length - 1].end;
    }

    public static class Phase {
        public final float start, turnLimit, contactStart, contactEnd, recovery, end;
        public final InteractionHand hand;
        public final JointColliderPair[] colliders;
        private final Map<AnimationProperty.AttackPhaseProperty<?>, Object> properties = new HashMap<>();

        public Phase(float start, float turnLimit, float contactStart, float contactEnd, float recovery, float end,
                     InteractionHand hand, Joint joint, Collider collider) {
            this(start, turnLimit, contactStart, contactEnd, recovery, end, hand, JointColliderPair.of(joint, collider));
        }

        public Phase(float start, float turnLimit, float contactStart, float contactEnd, float recovery, float end,
                     InteractionHand hand, JointColliderPair... colliders) {
            this.start = start;
            this.turnLimit = turnLimit;
            this.contactStart = contactStart;
            this.contactEnd = contactEnd;
            this.recovery = recovery;
            this.end = end;
            this.hand = hand;
            this.colliders = colliders;
        }
    }

    public record JointColliderPair(Joint joint, Collider collider) {
        public static JointColliderPair of(Joint joint, Collider collider) {
            return new JointColliderPair(joint, collider);
        }
    }
}
