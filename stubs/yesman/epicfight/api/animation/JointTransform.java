// Stand-in for Epic Fight's JointTransform: a joint's offset in one keyframe.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.Vec3f;

public record JointTransform(Vec3f translation) {
}
