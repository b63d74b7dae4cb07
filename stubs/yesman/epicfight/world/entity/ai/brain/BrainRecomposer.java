// Stand-in for Epic Fight's BrainRecomposer: rearranges the behaviours of a vanilla brain.
package yesman.epicfight.world.entity.ai.brain;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.schedule.Activity;

public final class BrainRecomposer {
    /** The given behaviours join the piglin's FIGHT activity, ahead of its own. */
    public static void recomposePiglinBrain(Brain brain, Behavior<?>... fightBehaviors) {
        for (int i = 0; i < fightBehaviors.length; i++) brain.addBehavior(Activity.f_37988_, i, fightBehaviors[i]);
    }

    /** Takes the named behaviour out of the activity at that priority; fails when it is not there. */
    public static void removeBehavior(Brain brain, Activity activity, int priority, Class<?> behaviorClass) {
        if (!brain.removeBehavior(activity, priority, behaviorClass)) {
            throw new IllegalStateException("No " + behaviorClass.getSimpleName() + " at priority " + priority + " of " + activity);
        }
    }

    private BrainRecomposer() {}
}
