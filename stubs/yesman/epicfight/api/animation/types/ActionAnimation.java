// Stand-in for Epic Fight's ActionAnimation: an animation the entity is in action for; its root motion sheet is empty.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationVariables;
import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class ActionAnimation extends StaticAnimation {
    public static final AnimationVariables.Key<Float> INITIAL_LOOK_VEC_DOT = new AnimationVariables.Key<>();

    private final TransformSheet coord = new TransformSheet();

    public ActionAnimation(float transitionTime, AnimationManager.AnimationAccessor<? extends ActionAnimation> accessor,
                           AssetAccessor<? extends Armature> armature) {
        super(transitionTime, false, accessor, armature);
    }

    public TransformSheet getCoord() {
        return coord;
    }

    @Override
    public EntityState getState(LivingEntityPatch<?> entitypatch, float time) {
        return new EntityState(false, true, false, stateAt(EntityState.CAN_BASIC_ATTACK, time, true), false);
    }
}
