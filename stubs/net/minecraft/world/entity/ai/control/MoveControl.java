// Stand-in for Minecraft's MoveControl: turns a wanted position or a strafe into the mob's input for one tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    private enum Operation { WAIT, MOVE_TO, STRAFE }

    private final Mob mob;
    private Operation operation = Operation.WAIT;
    private double wantedX, wantedZ, speedModifier;
    private float strafeForwards, strafeRight;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double z, double speedModifier) {
        wantedX = x;
        wantedZ = z;
        this.speedModifier = speedModifier;
        operation = Operation.MOVE_TO;
    }

    /** strafe: a quarter of the movement speed, spread over the input once its length passes 1 */
    public void m_24988_(float forward, float sideways) {
        strafeForwards = forward;
        strafeRight = sideways;
        speedModifier = 0.25;
        operation = Operation.STRAFE;
    }

    public void tick() {
        double movementSpeed = mob.m_21133_(Attributes.f_22279_);
        switch (operation) {
            case STRAFE -> {
                float length = Math.max(1.0F, (float) Math.sqrt(strafeForwards * strafeForwards + strafeRight * strafeRight));
                mob.setSpeed((float) (speedModifier * movementSpeed / length));
                mob.m_21564_(strafeForwards);
                mob.m_21570_(strafeRight);
            }
            case MOVE_TO -> {
                double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
                float yaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F;
                mob.setYRot(Mth.m_14148_(mob.m_146908_(), yaw, 90.0F));
                // Minecraft uses the full speed here, with no halving, and also stops close to the
                // spot and jumps up blocks.
                mob.setSpeed((float) (speedModifier * movementSpeed * 0.5));
                mob.m_21564_(1.0F);
                mob.m_21570_(0.0F);
            }
            case WAIT -> {
                mob.m_21564_(0.0F);
                mob.m_21570_(0.0F);
            }
        }
        operation = Operation.WAIT;
    }
}
