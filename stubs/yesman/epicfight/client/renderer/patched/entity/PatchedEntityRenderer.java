// Stand-in for Epic Fight's patched entity renderer; rendering is not rebuilt, so it only keeps its layers.
package yesman.epicfight.client.renderer.patched.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.client.renderer.patched.layer.PatchedItemInHandLayer;

public class PatchedEntityRenderer {
    private final Map<Class<?>, PatchedItemInHandLayer<?>> alwaysLayers = new HashMap<>();

    public PatchedEntityRenderer(EntityRendererProvider.Context context, EntityType<?> entityType) {
    }

    /** A patched layer drawn in place of the original layer class whatever state the renderer is in. */
    public void addPatchedLayerAlways(Class<?> originalLayerClass, PatchedItemInHandLayer<?> patchedLayer) {
        alwaysLayers.put(originalLayerClass, patchedLayer);
    }

    public PatchedEntityRenderer initLayerLast(EntityRendererProvider.Context context, EntityType<?> entityType) {
        return this;
    }
}
