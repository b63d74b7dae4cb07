// Stand-in for Epic Fight's Keyframe: a transform at a time of a clip.
package yesman.epicfight.api.animation;

public record Keyframe(float time, JointTransform transform) {
}
