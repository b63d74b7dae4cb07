// Stand-in for Epic Fight's OBBCollider: one oriented box.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.Vec3;

public class OBBCollider extends Collider {
    public OBBCollider(double sizeX, double sizeY, double sizeZ, double centerX, double centerY, double centerZ) {
        super(new Vec3(sizeX, sizeY, sizeZ), new Vec3(centerX, centerY, centerZ));
    }
}
