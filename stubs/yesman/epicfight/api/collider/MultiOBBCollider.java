// Stand-in for Epic Fight's MultiOBBCollider: a box swept in several steps along a swing.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.Vec3;

public class MultiOBBCollider extends Collider {
    private final int count;

    public MultiOBBCollider(int count, double sizeX, double sizeY, double sizeZ, double centerX, double centerY, double centerZ) {
        super(new Vec3(sizeX, sizeY, sizeZ), new Vec3(centerX, centerY, centerZ));
        this.count = count;
    }
}
