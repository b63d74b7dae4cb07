// Stand-in for Epic Fight's TransformSheet: the keyframes of a root motion; no clip files exist here, so sheets start empty.
package yesman.epicfight.api.animation;

import yesman.epicfight.api.utils.math.Vec3f;

public class TransformSheet {
    private Keyframe[] keyframes = new Keyframe[0];

    public Keyframe[] getKeyframes() {
        return keyframes;
    }

    public TransformSheet copyAll() {
        TransformSheet copy = new TransformSheet();
        copy.keyframes = new Keyframe[keyframes.length];
        for (int i = 0; i < keyframes.length; i++) {
            Vec3f t = keyframes[i].transform().translation();
            copy.keyframes[i] = new Keyframe(keyframes[i].time(), new JointTransform(new Vec3f(t.x, t.y, t.z)));
        }
        return copy;
    }

    public void readFrom(TransformSheet other) {
        keyframes = other.copyAll().keyframes;
    }
}
