// Stand-in for Epic Fight's LivingEntityPatch: a living entity's animator, state, motions and hit handling.
package yesman.epicfight.world.capabilities.entitypatch;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.ClientAnimator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class LivingEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected EntityState state = EntityState.DEFAULT;
    protected LivingMotion currentLivingMotion = LivingMotions.IDLE;
    protected LivingMotion currentCompositeMotion = LivingMotions.IDLE;
    private final List<LivingEntity> currentlyAttackTriedEntities = new ArrayList<>();
    private final List<LivingEntity> currentlyActuallyHitEntities = new ArrayList<>();
    private Animator animator;
    private Item heldItem;

    /** Gets its entity and, for its side, its animator. */
    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        animator = isLogicalClient() ? new ClientAnimator(this) : new Animator(this);
        initAnimator(animator);
    }

    public void initAnimator(Animator animator) {
    }

    public Animator getAnimator() {
        return animator;
    }

    public ClientAnimator getClientAnimator() {
        return (ClientAnimator) animator;
    }

    public abstract LivingEntity getTarget();

    public abstract void updateMotion(boolean considerInaction);

    public LivingMotion getCurrentLivingMotion() {
        return currentLivingMotion;
    }

    public EntityState getEntityState() {
        return state;
    }

    /** The state from the playing action at its elapsed time, or the free state when nothing plays. */
    public void updateEntityState() {
        AnimationPlayer action = animator.getPlayingAction();
        state = action == null ? EntityState.DEFAULT : action.getAnimation().get().getState(this, action.getElapsedTime());
    }

    public void tick(LivingEvent.LivingTickEvent event) {
        if (isLogicalClient()) clientTick(event);
        else serverTick(event);
    }

    protected void serverTick(LivingEvent.LivingTickEvent event) {
        animator.tick();
        updateEntityState();
    }

    /** A change of held item first resets the living motions, then lets the item modify them. */
    protected void clientTick(LivingEvent.LivingTickEvent event) {
        Item held = original.m_21205_().m_41720_();
        if (held != heldItem) {
            heldItem = held;
            getClientAnimator().resetLivingAnimations();
            modifyLivingMotionByCurrentItem(false);
        }
        updateMotion(true);
        animator.tick();
        updateEntityState();
    }

    /** Binds the living motions the held item brings. */
    public void modifyLivingMotionByCurrentItem(boolean onStartTracking) {
        if (isLogicalClient()) getHoldingItemCapability(InteractionHand.MAIN_HAND).getLivingMotionModifier()
                .forEach(getClientAnimator()::addLivingAnimation);
    }

    /** Plays the action here and, at their next tick, on the client copies of the players tracking the entity. */
    public void playAnimationSynchronized(AnimationManager.AnimationAccessor<? extends StaticAnimation> animation, float transitionTime) {
        currentlyAttackTriedEntities.clear();
        currentlyActuallyHitEntities.clear();
        animator.playAnimation(animation, transitionTime);
        Minecraft client = Minecraft.m_91087_();
        if (original.m_9236_() instanceof ServerLevel level && level.players().stream().anyMatch(p -> p.isTracking(original))) {
            int id = original.m_19879_();
            // Runs on this process's own client rather than sending a packet as Epic Fight does,
            // so only a client in the same process plays the copy.
            client.execute(() -> {
                LivingEntityPatch<?> copy = EpicFightCapabilities.getEntityPatch(client.f_91073_.m_6815_(id), LivingEntityPatch.class);
                if (copy != null) copy.getAnimator().playAnimation(animation, transitionTime);
            });
        }
    }

    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return CapabilityItem.of(original.getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND));
    }

    /** Colliders hit nothing here, so these stay empty. */
    public List<LivingEntity> getCurrentlyAttackTriedEntities() {
        return currentlyAttackTriedEntities;
    }

    public List<LivingEntity> getCurrentlyActuallyHitEntities() {
        return currentlyActuallyHitEntities;
    }

    public float getYRot() {
        return original.m_146908_();
    }

    /** The wrapped turn from the entity's yaw to facing the other entity. */
    public float getYRotDeltaTo(Entity entity) {
        double dx = entity.m_20185_() - original.m_20185_(), dz = entity.m_20189_() - original.m_20189_();
        return Mth.m_14118_(getYRot(), (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90.0F);
    }

    /** Rendering is not rebuilt: the model stands untransformed. */
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        return new OpenMatrix4f();
    }

    public AttackResult tryHurt(DamageSource damageSource, float amount) {
        return AttackResult.of(getEntityState().attackResult(damageSource), amount);
    }

    /** Told to the attacker's patch when the opponent blocked its attack. */
    public void onAttackBlocked(DamageSource damageSource, LivingEntityPatch<?> opponent) {
    }
}
