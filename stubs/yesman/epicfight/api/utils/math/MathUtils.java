// Stand-in for Epic Fight's MathUtils: whether one entity sees another within a distance.
package yesman.epicfight.api.utils.math;

import net.minecraft.world.entity.Entity;

public final class MathUtils {
    public static boolean canBeSeen(Entity target, Entity viewer, double maxDistance) {
        return viewer.m_20280_(target) <= maxDistance * maxDistance && viewer.m_9236_().hasLineOfSight(viewer, target);
    }

    private MathUtils() {}
}
