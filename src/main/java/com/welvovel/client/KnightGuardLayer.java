/*
 * Sets up a static animation so Epic Fight's client plays it as an upper-body overlay rather than
 * a full-body animation.
 */
package com.welvovel.client;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.JointMaskEntry;

/**
 * Plays a held-guard animation as a high-priority COMPOSITE_LAYER masked to the upper body
 * joints (with root).
 */
public final class KnightGuardLayer {

    /**
     * Adds three client properties to the given animation in place.
     */
    public static void apply(StaticAnimation anim) {
        anim.addProperty(ClientAnimationProperties.LAYER_TYPE, Layer.LayerType.COMPOSITE_LAYER);
        anim.addProperty(ClientAnimationProperties.PRIORITY, Layer.Priority.HIGH);
        // The mask limits the layer to the upper joints plus root, so the lower body keeps
        // following whatever the base layer plays, such as walking.
        anim.addProperty(
                ClientAnimationProperties.JOINT_MASK,
                JointMaskEntry.builder().defaultMask(JointMaskEntry.BIPED_UPPER_JOINTS_WITH_ROOT).create());
    }

    private KnightGuardLayer() {}
}
