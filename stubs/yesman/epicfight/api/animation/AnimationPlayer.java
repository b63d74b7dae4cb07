// Stand-in for Epic Fight's AnimationPlayer: one animation playing, and how far it has got.
package yesman.epicfight.api.animation;

public class AnimationPlayer {
    private final AnimationManager.AnimationAccessor<?> animation;
    private float elapsedTime;

    public AnimationPlayer(AnimationManager.AnimationAccessor<?> animation) {
        this.animation = animation;
    }

    public AnimationManager.AnimationAccessor<?> getAnimation() {
        return animation;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(float elapsedTime) {
        this.elapsedTime = elapsedTime;
    }
}
