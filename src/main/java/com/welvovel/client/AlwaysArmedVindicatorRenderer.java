/*
 * Epic Fight patched vindicator renderer variant, built for the vindicator type in
 * MobsetRenderers.onAddPatchedRenderers.
 */
package com.welvovel.client;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.client.renderer.patched.entity.PVindicatorRenderer;
import yesman.epicfight.client.renderer.patched.layer.PatchedItemInHandLayer;

/**
 * Subclass of PVindicatorRenderer that registers an always-applied
 * ItemInHandLayer, so the held item is always rendered.
 */
public class AlwaysArmedVindicatorRenderer extends PVindicatorRenderer {
    public AlwaysArmedVindicatorRenderer(EntityRendererProvider.Context context,
                                         EntityType<?> entityType) {
        // The raw cast lets the wildcard EntityType satisfy the superclass constructor's generic
        // parameter. It is an unchecked conversion, so the caller must pass a type that fits a
        // vindicator renderer.
        super(context, (EntityType) entityType);
        addPatchedLayerAlways(ItemInHandLayer.class, new PatchedItemInHandLayer<>());
    }
}
