// Stand-in for Minecraft's NodeEvaluator: tells a pathfinder what a block position is.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.level.BlockGetter;

public abstract class NodeEvaluator {
    /** getBlockPathType */
    public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);
}
