// Stand-in for Epic Fight's patched vindicator renderer.
package yesman.epicfight.client.renderer.patched.entity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

public class PVindicatorRenderer extends PatchedEntityRenderer {
    public PVindicatorRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
        super(context, entityType);
    }
}
