// Stand-in for Epic Fight's AnimationManager: animation accessors, built by mods in the registry event under "modid:path".
package yesman.epicfight.api.animation;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class AnimationManager {
    public static final class AnimationAccessor<A extends StaticAnimation> implements AssetAccessor<A> {
        private final ResourceLocation registryName;
        private A animation;

        private AnimationAccessor(ResourceLocation registryName) {
            this.registryName = registryName;
        }

        @Override
        public A get() {
            return animation;
        }

        @Override
        public ResourceLocation registryName() {
            return registryName;
        }

        @Override
        public String toString() {
            return registryName.toString();
        }
    }

    public static class AnimationRegistryEvent extends Event {
        public void newBuilder(String modid, Consumer<AnimationBuilder> task) {
            task.accept(new AnimationBuilder(modid));
        }
    }

    public static final class AnimationBuilder {
        private final String modid;

        private AnimationBuilder(String modid) {
            this.modid = modid;
        }

        public <A extends StaticAnimation> AnimationAccessor<A> nextAccessor(String path, Function<AnimationAccessor<A>, A> factory) {
            AnimationAccessor<A> accessor = new AnimationAccessor<>(new ResourceLocation(modid, path));
            accessor.animation = factory.apply(accessor);
            return accessor;
        }
    }
}
