// Stand-in for Epic Fight's JointMaskEntry: which joints an animation layer drives.
package yesman.epicfight.api.client.animation.property;

import java.util.Set;

public record JointMaskEntry(Set<String> defaultMask) {
    public static final Set<String> BIPED_UPPER_JOINTS_WITH_ROOT =
            Set.of("Root", "Torso", "Chest", "Head", "Shoulder_R", "Arm_R", "Hand_R", "Tool_R", "Shoulder_L", "Arm_L", "Hand_L", "Tool_L");

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Set<String> defaultMask = Set.of();

        public Builder defaultMask(Set<String> mask) {
            defaultMask = mask;
            return this;
        }

        public JointMaskEntry create() {
            return new JointMaskEntry(defaultMask);
        }
    }
}
