// Stand-in for Epic Fight's AnimationVariables: values an entity keeps per animation.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

public class AnimationVariables {
    private final Map<Key<?>, Map<AnimationManager.AnimationAccessor<?>, Object>> values = new HashMap<>();

    public <T> void put(Key<T> key, AnimationManager.AnimationAccessor<?> animation, T value) {
        values.computeIfAbsent(key, k -> new HashMap<>()).put(animation, value);
    }

    public static final class Key<T> {
    }
}
