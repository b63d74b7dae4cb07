// Stand-in for Forge's registry: values by id, with an optional default answered for unknown ids.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <T extends V> T register(ResourceLocation key, T value) {
        if (values.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
        return value;
    }

    public V getValue(ResourceLocation key) {
        V value = key == null ? null : values.get(key);
        return value != null || defaultKey == null ? value : values.get(defaultKey);
    }

    public boolean containsKey(ResourceLocation key) {
        return values.containsKey(key);
    }

    public ResourceLocation getKey(V value) {
        for (Map.Entry<ResourceLocation, V> entry : values.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    public Iterable<V> getValues() {
        return values.values();
    }
}
