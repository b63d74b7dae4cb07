// Stand-in for Minecraft's Vec3i: an integer position.
package net.minecraft.core;

/**
 * Holds integer x, y, z; only y is readable.
 */
public class Vec3i {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
