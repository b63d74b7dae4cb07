// Stand-in for Minecraft's EntityRendererProvider; renderers are not rebuilt, so its context carries nothing.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
    class Context {
    }
}
