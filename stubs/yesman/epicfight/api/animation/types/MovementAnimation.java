// Stand-in for Epic Fight's MovementAnimation: a looping locomotion animation.
package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class MovementAnimation extends StaticAnimation {
    public MovementAnimation(boolean repeat, AnimationManager.AnimationAccessor<? extends MovementAnimation> accessor,
                             AssetAccessor<? extends Armature> armature) {
        super(repeat, accessor, armature);
    }
}
