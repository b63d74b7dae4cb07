// Stand-in for Minecraft's Mob: goals, brain, navigation, steering, a target, loot and drop settings.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final JumpControl jumpControl = new JumpControl(this);
    private final Sensing sensing = new Sensing(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean canPickUpLoot = true;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Goals, then the brain, then the navigation and controls turn into input; the head follows the look. */
    @Override
    protected void serverAiStep() {
        // The brain ticks here for every mob, with no target selector or look control; Minecraft
        // ticks brains in each mob's own customServerAiStep.
        f_21345_.tick();
        m_6274_().tick((ServerLevel) m_9236_(), this);
        navigation.tick();
        moveControl.tick();
        jumpControl.tick();
        f_20885_ = m_146908_();
    }

    /** lookAt: turn toward the entity by at most the given steps */
    public void m_21391_(Entity entity, float maxYRotStep, float maxXRotStep) {
        double dx = entity.m_20185_() - m_20185_(), dz = entity.m_20189_() - m_20189_();
        // Heights are taken at the feet; Minecraft compares eye heights for a living target.
        double dy = entity.m_20186_() - m_20186_();
        float yaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)));
        m_146926_(Mth.m_14148_(getXRot(), pitch, maxXRotStep));
        setYRot(Mth.m_14148_(m_146908_(), yaw, maxYRotStep));
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** setCanPickUpLoot */
    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** setZza: forward input */
    public void m_21564_(float zza) {
        this.zza = zza;
    }

    /** setXxa: sideways input */
    public void m_21570_(float xxa) {
        this.xxa = xxa;
    }

    public void setSpeed(float speed) {
        // Sets only the speed; Minecraft's Mob also sets the forward input to it.
        this.speed = speed;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return moveControl;
    }

    /** getJumpControl */
    public JumpControl m_21569_() {
        return jumpControl;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getSensing */
    public Sensing m_21574_() {
        return sensing;
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }
}
