// Stand-in for Minecraft's BlockState: a block in the world, with a full-block collision shape when solid.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collision is a full cube for a solid block and empty otherwise, wherever it stands.
 */
public class BlockState {
    private static final VoxelShape FULL = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private static final VoxelShape EMPTY = new VoxelShape(null);

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** isAir */
    public boolean m_60795_() {
        return block == Blocks.AIR;
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.isSolid() ? FULL : EMPTY;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
