// Stand-in for Epic Fight's Collider: a hit box on a joint; no clips move joints here, so colliders hit nothing.
package yesman.epicfight.api.collider;

import net.minecraft.world.phys.Vec3;

public abstract class Collider {
    protected final Vec3 size;
    protected final Vec3 center;

    protected Collider(Vec3 size, Vec3 center) {
        this.size = size;
        this.center = center;
    }
}
