// Stand-in for Epic Fight's Armature: a rig, with its root joint.
package yesman.epicfight.api.model;

import yesman.epicfight.api.animation.Joint;

public class Armature {
    public final Joint rootJoint;

    public Armature(Joint rootJoint) {
        this.rootJoint = rootJoint;
    }
}
