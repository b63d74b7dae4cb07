// Stand-in for Minecraft's PathNavigation: walks straight at a target entity standing on walkable ground.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class PathNavigation {
    private final Mob mob;
    private final NodeEvaluator nodeEvaluator = new WalkNodeEvaluator();
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo: whether a path was found */
    public boolean m_5624_(Entity target, double speed) {
        // Checks only the block the target stands in and then steers straight at it; Minecraft
        // searches for a path around obstacles.
        boolean found = nodeEvaluator.m_8086_(mob.m_9236_(), Mth.m_14107_(target.m_20185_()), target.m_146904_(),
                Mth.m_14107_(target.m_20189_())) == BlockPathTypes.WALKABLE;
        if (found) {
            this.target = target;
            this.speed = speed;
        }
        return found;
    }

    /** stop */
    public void m_26573_() {
        target = null;
    }

    /** getNodeEvaluator */
    public NodeEvaluator m_26575_() {
        return nodeEvaluator;
    }

    public void tick() {
        if (target == null) return;
        if (!target.m_6084_() || mob.m_20280_(target) < 1.0) {
            m_26573_();
            return;
        }
        mob.m_21566_().setWantedPosition(target.m_20185_(), target.m_20189_(), speed);
    }
}
