// Stand-in for Minecraft's BlockPathTypes: how a pathfinder sees a block.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED, OPEN, WALKABLE
}
