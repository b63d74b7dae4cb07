// Stand-in for Epic Fight's Animator: plays an entity's action animations tick by tick and keeps its living animations.
package yesman.epicfight.api.animation;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;

import yesman.epicfight.api.animation.property.AnimationEvent;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.property.MoveCoordFunctions;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class Animator {
    private static final Logger LOGGER = LogUtils.getLogger();

    protected final LivingEntityPatch<?> entitypatch;
    protected final Map<LivingMotion, AnimationManager.AnimationAccessor<?>> livingAnimations = new HashMap<>();
    private final AnimationVariables variables = new AnimationVariables();
    private final TransformSheet actionCoord = new TransformSheet();
    private final Map<String, Integer> played = new LinkedHashMap<>();
    private AnimationPlayer action;

    public Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    public void addLivingAnimation(LivingMotion motion, AnimationManager.AnimationAccessor<? extends StaticAnimation> animation) {
        livingAnimations.put(motion, animation);
    }

    public AnimationVariables getVariables() {
        return variables;
    }

    /** The player of the animation if it is the one playing, else null. */
    public AnimationPlayer getPlayerFor(AnimationManager.AnimationAccessor<?> animation) {
        return action != null && action.getAnimation() == animation ? action : null;
    }

    public AnimationPlayer getPlayingAction() {
        return action;
    }

    /** Plays an action animation from 0 s, replacing the one playing. */
    public void playAnimation(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
        action = new AnimationPlayer(animation);
        played.merge(animation.registryName().getPath().replaceAll(".*/", ""), 1, Integer::sum);
        LOGGER.info("[anim] {} {} plays {}", entitypatch.isLogicalClient() ? "client" : "server", entitypatch.getOriginal(), animation);
        if (animation.get() instanceof ActionAnimation actionAnimation) {
            MoveCoordFunctions.MoveCoordSetter begin = actionAnimation.getProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_BEGIN);
            if (begin != null) begin.set(actionAnimation, entitypatch, actionCoord);
        }
    }

    /** How many times each animation (by file name) has been played. */
    public Map<String, Integer> getPlayCounts() {
        return played;
    }

    /** Advances the playing action by 0.05 s times its play speed: yaw provider, root-motion setter, in-time events, end. */
    public void tick() {
        if (action == null) return;
        AnimationPlayer playing = action;
        StaticAnimation animation = playing.getAnimation().get();
        float prev = playing.getElapsedTime();
        AnimationProperty.PlaySpeedModifier speed = animation.getProperty(AnimationProperty.StaticAnimationProperty.PLAY_SPEED_MODIFIER);
        float now = prev + 0.05F * (speed == null ? 1.0F : speed.modify(animation, entitypatch, 1.0F, prev, prev));
        playing.setElapsedTime(now);
        AnimationProperty.YRotProvider yaw = animation.getProperty(AnimationProperty.ActionAnimationProperty.ENTITY_YROT_PROVIDER);
        if (yaw != null) entitypatch.getOriginal().setYRot(yaw.get(animation, entitypatch));
        MoveCoordFunctions.MoveCoordSetter coord = animation.getProperty(AnimationProperty.ActionAnimationProperty.COORD_SET_TICK);
        if (coord != null && animation instanceof ActionAnimation actionAnimation) coord.set(actionAnimation, entitypatch, actionCoord);
        for (AnimationEvent event : animation.getEvents()) {
            if (event instanceof AnimationEvent.InTimeEvent inTime && inTime.between(prev, now)) event.fire(entitypatch, playing.getAnimation());
        }
        // When the action ends nothing takes its place, and the living animations stored here are
        // never played, whereas Epic Fight goes back to the entity's living motion.
        if (action == playing && now >= animation.getTotalTime()) action = null;
    }
}
