// Stand-in for Minecraft's Direction; only its Axis is used.
package net.minecraft.core;

/**
 * Empty here, while Minecraft's Direction has six constants.
 */
public enum Direction {
    ;

    public enum Axis {
        X, Y, Z
    }
}
