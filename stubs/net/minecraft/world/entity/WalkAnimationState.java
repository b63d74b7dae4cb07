// Stand-in for Minecraft's WalkAnimationState: how fast the legs swing, eased toward the distance walked.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void update(float movement, float factor) {
        speed += (Math.min(movement * 4.0F, 1.0F) - speed) * factor;
    }

    /** speed */
    public float m_267731_() {
        return speed;
    }
}
