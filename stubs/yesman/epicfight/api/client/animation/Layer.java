// Stand-in for Epic Fight's animation Layer: which layer an animation plays on, and how it ranks.
package yesman.epicfight.api.client.animation;

public class Layer {
    public enum LayerType {
        COMPOSITE_LAYER
    }

    public enum Priority {
        HIGH
    }
}
