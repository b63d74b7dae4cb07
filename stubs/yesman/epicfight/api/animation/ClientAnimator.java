// Stand-in for Epic Fight's ClientAnimator: also plays the living animation bound to the patch's current motion.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ClientAnimator extends Animator {
    private Map<LivingMotion, AnimationManager.AnimationAccessor<?>> defaultLivingAnimations = new HashMap<>();
    private AnimationPlayer living;

    public ClientAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
    }

    /** The motions bound now become what {@link #resetLivingAnimations} goes back to. */
    public void setCurrentMotionsAsDefault() {
        defaultLivingAnimations = new HashMap<>(livingAnimations);
    }

    public void resetLivingAnimations() {
        livingAnimations.clear();
        livingAnimations.putAll(defaultLivingAnimations);
    }

    @Override
    public AnimationPlayer getPlayerFor(AnimationManager.AnimationAccessor<?> animation) {
        AnimationPlayer player = super.getPlayerFor(animation);
        return player != null || living == null || living.getAnimation() != animation ? player : living;
    }

    @Override
    public void tick() {
        super.tick();
        AnimationManager.AnimationAccessor<?> bound = livingAnimations.get(entitypatch.getCurrentLivingMotion());
        if (bound == null) living = null;
        else if (living == null || living.getAnimation() != bound) living = new AnimationPlayer(bound);
        else living.setElapsedTime(living.getElapsedTime() + 0.05F);
    }
}
