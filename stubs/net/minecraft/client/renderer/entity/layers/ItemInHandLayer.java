// Stand-in for Minecraft's ItemInHandLayer; only its class names the layer a patched layer replaces.
package net.minecraft.client.renderer.entity.layers;

public class ItemInHandLayer {
}
