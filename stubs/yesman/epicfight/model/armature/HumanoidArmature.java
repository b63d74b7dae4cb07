// Stand-in for Epic Fight's HumanoidArmature: the biped rig, with a tool joint in each hand.
package yesman.epicfight.model.armature;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.model.Armature;

public class HumanoidArmature extends Armature {
    public final Joint toolR;
    public final Joint toolL;

    public HumanoidArmature(Joint rootJoint, Joint toolR, Joint toolL) {
        super(rootJoint);
        this.toolR = toolR;
        this.toolL = toolL;
    }
}
