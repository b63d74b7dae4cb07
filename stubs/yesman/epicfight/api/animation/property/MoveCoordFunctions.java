// Stand-in for Epic Fight's MoveCoordFunctions: how an action's root-motion sheet is set up.
package yesman.epicfight.api.animation.property;

import yesman.epicfight.api.animation.TransformSheet;
import yesman.epicfight.api.animation.types.ActionAnimation;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class MoveCoordFunctions {
    @FunctionalInterface
    public interface MoveCoordSetter {
        void set(ActionAnimation self, LivingEntityPatch<?> entitypatch, TransformSheet transformSheet);
    }
}
