// Stand-in for Epic Fight's ClientAnimator: also keeps the default living motions that held items change.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ClientAnimator extends Animator {
    private Map<LivingMotion, AnimationManager.AnimationAccessor<?>> defaultLivingAnimations = new HashMap<>();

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
}
