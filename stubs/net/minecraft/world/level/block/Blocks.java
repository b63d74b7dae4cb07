// Stand-in for Minecraft's Blocks: air, the stone floor of the flat world, and deepslate.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air", false);
    public static final Block STONE = new Block("minecraft:stone", true);
    /** DEEPSLATE */
    public static final Block f_152550_ = new Block("minecraft:deepslate", true);

    private Blocks() {}
}
