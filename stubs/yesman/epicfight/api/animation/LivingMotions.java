// Stand-in for Epic Fight's LivingMotions: the built-in living motions the mod binds.
package yesman.epicfight.api.animation;

public enum LivingMotions implements LivingMotion {
    IDLE, ANGRY, WALK, CHASE, RELOAD, AIM, SHOT, DEATH, ADMIRE;

    final int id = ENUM_MANAGER.assign(this);

    @Override
    public int universalOrdinal() {
        return id;
    }
}
