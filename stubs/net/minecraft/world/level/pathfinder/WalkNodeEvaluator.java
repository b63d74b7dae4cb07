// Stand-in for Minecraft's WalkNodeEvaluator: WALKABLE on a solid floor with room above, BLOCKED inside a solid block.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z) {
        return m_77604_(level, new BlockPos.MutableBlockPos(x, y, z));
    }

    /** getBlockPathTypeStatic */
    public static BlockPathTypes m_77604_(BlockGetter level, BlockPos.MutableBlockPos pos) {
        // Knows only BLOCKED, WALKABLE and OPEN, unlike Minecraft.
        if (solid(level, pos)) return BlockPathTypes.BLOCKED;
        return solid(level, pos.m_7495_()) && !solid(level, pos.m_122032_().m_122184_(0, 1, 0))
                ? BlockPathTypes.WALKABLE : BlockPathTypes.OPEN;
    }

    private static boolean solid(BlockGetter level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }
}
