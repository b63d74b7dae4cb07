// Stand-in for Epic Fight's ClientAnimationProperties: the keys of an animation's client-side look.
package yesman.epicfight.api.client.animation.property;

import java.util.List;

import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.client.animation.Layer;

public final class ClientAnimationProperties {
    public static final AnimationProperty.StaticAnimationProperty<Layer.LayerType> LAYER_TYPE = new AnimationProperty.StaticAnimationProperty<>();
    public static final AnimationProperty.StaticAnimationProperty<Layer.Priority> PRIORITY = new AnimationProperty.StaticAnimationProperty<>();
    public static final AnimationProperty.StaticAnimationProperty<JointMaskEntry> JOINT_MASK = new AnimationProperty.StaticAnimationProperty<>();
    public static final AnimationProperty.StaticAnimationProperty<List<TrailInfo>> TRAIL_EFFECT = new AnimationProperty.StaticAnimationProperty<>();

    private ClientAnimationProperties() {}
}
