// Stand-in for Epic Fight's PatchedRenderersEvent: Add takes renderer factories by entity type, Modify sees the renderers made.
package yesman.epicfight.api.client.forgeevent;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

public class PatchedRenderersEvent extends Event {
    public static class Add extends PatchedRenderersEvent {
        private final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> factories;
        private final EntityRendererProvider.Context context;

        public Add(Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> factories, EntityRendererProvider.Context context) {
            this.factories = factories;
            this.context = context;
        }

        public void addPatchedEntityRenderer(EntityType<?> type, Function<EntityType<?>, PatchedEntityRenderer> factory) {
            factories.put(type, factory);
        }

        public EntityRendererProvider.Context getContext() {
            return context;
        }
    }

    public static class Modify extends PatchedRenderersEvent {
        private final Map<EntityType<?>, PatchedEntityRenderer> renderers;

        public Modify(Map<EntityType<?>, PatchedEntityRenderer> renderers) {
            this.renderers = renderers;
        }

        /** The renderer of the type, or null when it has none. */
        public PatchedEntityRenderer get(EntityType<?> type) {
            return renderers.get(type);
        }
    }
}
