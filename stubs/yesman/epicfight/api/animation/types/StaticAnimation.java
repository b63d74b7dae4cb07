// Stand-in for Epic Fight's StaticAnimation: an animation's accessor, properties, events and time-pair states.
package yesman.epicfight.api.animation.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class StaticAnimation {
    private record TimePair(float start, float end, Map<EntityState.StateFactor<?>, Object> states) {}

    private final AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor;
    private final AssetAccessor<? extends Armature> armature;
    protected final float transitionTime;
    protected final boolean repeat;
    private final Map<AnimationProperty<?>, Object> properties = new HashMap<>();
    private final List<AnimationEvent> events = new ArrayList<>();
    private final List<TimePair> timePairs = new ArrayList<>();

    public StaticAnimation(boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor,
                           AssetAccessor<? extends Armature> armature) {
        this(0.15F, repeat, accessor, armature);
    }

    public StaticAnimation(float transitionTime, boolean repeat, AnimationManager.AnimationAccessor<? extends StaticAnimation> accessor,
                           AssetAccessor<? extends Armature> armature) {
        this.transitionTime = transitionTime;
        this.repeat = repeat;
        this.accessor = accessor;
        this.armature = armature;
    }

    public AnimationManager.AnimationAccessor<? extends StaticAnimation> getAccessor() {
        return accessor;
    }

    /** Sets a property, replacing what it held. */
    public <V> StaticAnimation addProperty(AnimationProperty<V> property, V value) {
        properties.put(property, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> V getProperty(AnimationProperty<V> property) {
        return (V) properties.get(property);
    }

    public StaticAnimation addEvents(AnimationEvent... events) {
        this.events.addAll(Arrays.asList(events));
        return this;
    }

    public List<AnimationEvent> getEvents() {
        return events;
    }

    /** Opens a time pair; the states added next hold inside it. */
    public StaticAnimation newTimePair(float start, float end) {
        timePairs.add(new TimePair(start, end, new HashMap<>()));
        return this;
    }

    public <T> StaticAnimation addStateRemoveOld(EntityState.StateFactor<T> factor, T value) {
        timePairs.get(timePairs.size() - 1).states().put(factor, value);
        return this;
    }

    /** The factor's value at the time: from the last time pair holding it there, else the default. */
    @SuppressWarnings("unchecked")
    protected <T> T stateAt(EntityState.StateFactor<T> factor, float time, T defaultValue) {
        T value = defaultValue;
        for (TimePair pair : timePairs) {
            if (time >= pair.start() && time < pair.end() && pair.states().containsKey(factor)) value = (T) pair.states().get(factor);
        }
        return value;
    }

    public EntityState getState(LivingEntityPatch<?> entitypatch, float time) {
        return new EntityState(false, false, false, stateAt(EntityState.CAN_BASIC_ATTACK, time, true), false);
    }

    /** Seconds until the animation ends; a looping living animation has no end. */
    public float getTotalTime() {
        // The value is fixed because no clip is loaded, so Animator.tick never ends any animation
        // that is not an AttackAnimation, whereas in Epic Fight the total time is the clip's
        // length.
        return Float.MAX_VALUE;
    }
}
