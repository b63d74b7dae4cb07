package com.welvovel.patch;

import com.welvovel.WelvoVel;
import com.welvovel.compat.PoiseBridge;
import com.welvovel.config.MobsetConfig;
import com.welvovel.config.WeaponPool;
import com.welvovel.gameasset.KnightMotions;
import com.welvovel.moveset.BodyCheck;
import com.welvovel.moveset.MovesetBehavior;
import com.welvovel.moveset.MovesetGoal;
import com.welvovel.moveset.MovesetHolder;
import com.welvovel.moveset.MovesetState;
import com.welvovel.moveset.PresetCombat;
import com.welvovel.network.MobsetNetwork;
import com.welvovel.preset.MobPreset;
import com.welvovel.preset.MobPresets;
import com.welvovel.preset.PresetAssignments;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromAttackTargetIfTargetOutOfReach;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec3f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.Factions;
import yesman.epicfight.world.capabilities.entitypatch.HumanoidMobPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.ai.behavior.MoveToTargetSinkStopInaction;
import yesman.epicfight.world.entity.ai.brain.BrainRecomposer;

/**
 * Epic Fight patch that gives a mob the moveset of its preset: motions,
 * issued weapons, stat bonuses and the moveset AI.
 */
public class MovesetPatch extends HumanoidMobPatch<PathfinderMob> implements MovesetHolder {

    /** Persistent-data key holding the id of the mob's preset. */
    private static final String TAG_PRESET = "bks_preset";

    private final MovesetState movesetState = new MovesetState();

    /** The preset this mob was dressed in; drives motions and stats. */
    private MobPreset preset;

    /** Whether the hitbox is currently extended; kept by PresetCombat.updateHitbox. */
    private boolean hitboxExtended;

    /** Was our attack animation running last we checked — for edge detection. */
    private boolean wasSwinging;

    /** Re-evaluates the drawn weapon on this cadence, not every tick. */
    private int equipmentTimer;

    /** Who was targeted at the moment of the weapon swap, so it can be
     *  restored if the swap made the mob lose it. */
    private LivingEntity reaggroTarget;

    /** Tick count by which that recovery must have happened, or we give up. */
    private int reaggroUntil;

    public MovesetPatch() {
        super(Factions.NEUTRAL);
    }

    /**
     * Direct access to the state, for the rare mod that needs to settle a
     * swing or flip the issued flag by hand.
     */
    @Override
    public MovesetState bksMovesetState() {
        return movesetState;
    }

    /**
     * The style this mob was dressed in, or {@code null} if it has none.
     */
    public MobPreset preset() {
        return preset;
    }

    @Override
    public void onJoinWorld(PathfinderMob entity, EntityJoinLevelEvent event) {
        if (!entity.m_9236_().m_5776_()) {
            resolvePreset(entity);
            if (preset != null) {
                // A styled mob keeps the weapons it is issued.
                entity.m_21553_(false);
                if (entity instanceof AbstractPiglin piglin) {
                    // Piglins are flagged so they do not go for crossbows, which would otherwise
                    // override the issued loadout.
                    piglin.m_34670_(true);
                }
                issueWeapons(entity);
                applyStats(entity);
            }
        }
        super.onJoinWorld(entity, event);
        // super.onJoinWorld installs the default motions, so the preset's
        // motions must be bound after it.
        applyPresetMotions();
        // Read after super.onJoinWorld and after weapons are issued, so the kind matches the item
        // actually in hand.
        readWeaponKind();
    }

    /**
     * Decides who this mob is. Reads the id remembered on it, and only
     * when there is none, or it no longer exists, rolls a new one.
     */
    private void resolvePreset(PathfinderMob mob) {
        CompoundTag d = mob.getPersistentData();

        String remembered = d.m_128461_(TAG_PRESET);
        // A missing key reads as an empty string, so empty means this mob was never assigned a
        // style.
        if (!remembered.isEmpty()) {
            preset = MobPresets.get(remembered);
            if (preset != null) return;
            WelvoVel.LOGGER.warn("{} remembers the style '{}', which no longer exists — re-rolling.",
                    mob.m_6095_().m_20675_(), remembered);
        }

        String rolled = PresetAssignments.roll(mob.m_6095_(), mob.m_217043_());
        // A null roll leaves the mob without a preset and writes nothing, so it is rolled again on
        // its next join.
        if (rolled == null) return;

        preset = MobPresets.get(rolled);
        // Stored so later joins reuse this style instead of rolling a different one.
        d.m_128359_(TAG_PRESET, rolled);
    }

    /**
     * Takes the style the server sent for this mob. Nothing happens when
     * the id is unknown here or already applied.
     */
    public void applySyncedPreset(String presetId) {
        MobPreset synced = MobPresets.get(presetId);
        // Comparing by reference skips rebinding when the same preset arrives twice.
        if (synced == null || synced == preset) return;
        preset = synced;
        applyPresetMotions();
    }

    @Override
    public void initAnimator(Animator animator) {
        super.initAnimator(animator);
        commonAggresiveMobAnimatorInit(animator);
    }

    /**
     * Binds the living motions of the chosen preset, plus the crossbow
     * motions every style shares.
     */
    private void applyPresetMotions() {
        if (preset == null) return;
        Animator animator = this.getAnimator();
        animator.addLivingAnimation(LivingMotions.IDLE, preset.idle);
        animator.addLivingAnimation(LivingMotions.ANGRY, preset.idle);
        animator.addLivingAnimation(LivingMotions.WALK, preset.walk);
        animator.addLivingAnimation(LivingMotions.CHASE, preset.chase);
        animator.addLivingAnimation(KnightMotions.CIRCLE_LEFT, preset.circleLeft);
        animator.addLivingAnimation(KnightMotions.CIRCLE_RIGHT, preset.circleRight);
        animator.addLivingAnimation(LivingMotions.RELOAD, Animations.BIPED_CROSSBOW_RELOAD);
        animator.addLivingAnimation(LivingMotions.AIM, Animations.BIPED_CROSSBOW_AIM);
        animator.addLivingAnimation(LivingMotions.SHOT, Animations.BIPED_CROSSBOW_SHOT);
        // Piglins also get their own death and admire animations.
        if (original instanceof Piglin) {
            animator.addLivingAnimation(LivingMotions.DEATH, Animations.PIGLIN_DEATH);
            animator.addLivingAnimation(LivingMotions.ADMIRE, Animations.PIGLIN_ADMIRE);
        }

        // Default motions exist only on the client animator; the DistExecutor wrapper keeps
        // client-only code off a dedicated server.
        if (this.isLogicalClient()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> this.getClientAnimator().setCurrentMotionsAsDefault());
        }
    }

    /**
     * Item-driven motions would replace the preset's, so they are only
     * allowed for a ranged-only preset while it holds a ranged weapon.
     */
    @Override
    public void modifyLivingMotionByCurrentItem(boolean onStartTracking) {
        if (preset != null && preset.itemMotions == MobPreset.ItemMotions.RANGED_ONLY
                && original.m_21205_().m_41720_() instanceof ProjectileWeaponItem) {
            super.modifyLivingMotionByCurrentItem(onStartTracking);
        }
    }

    public void updateMotion(boolean considerInaction) {
        commonAggressiveRangedMobUpdateMotion(considerInaction);

        // While circling, show the strafe motion for the current direction.
        if (movesetState.circleDir != 0 && !this.state.inaction()) {
            // A tiny walk speed counts as standing still, so the strafe motion is only shown while
            // actually moving.
            if (original.f_267362_.m_267731_() > 0.005F) {
                // Only when the composite motion was following the living motion is it moved along
                // too, so an upper-body motion in play is kept.
                boolean rotateWithTorso =
                        this.currentCompositeMotion == this.currentLivingMotion;
                this.currentLivingMotion =
                        movesetState.circleDir == 2
                                ? KnightMotions.CIRCLE_RIGHT
                                : KnightMotions.CIRCLE_LEFT;
                if (rotateWithTorso) {
                    this.currentCompositeMotion = this.currentLivingMotion;
                }
            }
            // Turn the body toward where the head is looking.
            original.f_20883_ = Mth.m_14148_(original.f_20883_, original.f_20885_, 12.0F);
        }
    }

    @Override
    public void onStartTracking(ServerPlayer trackingPlayer) {
        super.onStartTracking(trackingPlayer);
        if (preset != null) {
            MobsetNetwork.sendPresetState(original, preset.id);
        }
        // A player who gets in range while the knight is already
        // circling must be told about it too.
        if (movesetState.circleDir != 0) {
            // Sent per tracking player so late arrivals see the current circle direction, not just
            // players present when circling began.
            MobsetNetwork.sendCircleState(original, movesetState.circleDir);
        }
    }

    public float getYRotLimit() {
        return 60.0F;
    }

    public float getAttackDirectionPitch() {
        // Attacks are always aimed level.
        return 0.0F;
    }

    @Override
    public OpenMatrix4f getModelMatrix(float partialTicks) {
        OpenMatrix4f mat = super.getModelMatrix(partialTicks);

        if (this.original instanceof WitherSkeleton) {
            // Wither skeletons are taller than the model, so scale it up.
            OpenMatrix4f.scale(new Vec3f(1.2F, 1.2F, 1.2F), mat, mat);
        }

        return mat;
    }

    private static final String TAG_MELEE = "bks_soldier_melee";
    private static final String TAG_RANGED = "bks_soldier_ranged";
    private static final String TAG_ISSUED = "bks_soldier_issued";
    /** Which style issued the weapons — a preset change must override the old loadout. */
    private static final String TAG_ISSUED_BY = "bks_issued_by";

    /**
     * Hands out the weapons a preset owns, once per style: they are
     * stashed in the mob's persistent data and put back in its hands on
     * every join.
     */
    private void issueWeapons(PathfinderMob mob) {
        if (!preset.replaceWeapon.get()) return;

        CompoundTag d = mob.getPersistentData();

        // A new style on a mob already armed by the old one gets the new
        // style's loadout.
        boolean styleChanged = !preset.id.equals(d.m_128461_(TAG_ISSUED_BY));
        // The issued flag alone would keep an old style's loadout forever; comparing the issuing
        // style id re-issues whenever the remembered preset differs, so a re-rolled mob is
        // re-armed on its next join.
        if (!d.m_128471_(TAG_ISSUED) || styleChanged) {
            d.m_128379_(TAG_ISSUED, true);
            d.m_128359_(TAG_ISSUED_BY, preset.id);

            Item melee = WeaponPool.pick(preset.weaponPool.get(), mob.m_217043_());
            // The empty-item sentinel means the pool gave nothing; an iron sword is used instead.
            if (melee == Items.f_41852_) {
                // An empty pool must not disarm the mob.
                melee = Items.f_42383_;
            }
            // Weapons are stored as saved stacks so the same item survives reloads; a later join
            // reads them back instead of rolling again.
            d.m_128365_(TAG_MELEE, new ItemStack(melee).m_41739_(new CompoundTag()));

            // Presets with a ranged kit get a ranged weapon by chance.
            ItemStack ranged = ItemStack.f_41583_;
            if (preset.rangedKit
                    && mob.m_217043_().m_188500_() < MobsetConfig.SOLDIER_RANGED_CHANCE.get()) {
                Item shot = resolve(MobsetConfig.SOLDIER_RANGED_WEAPON.get());
                if (shot != null) ranged = new ItemStack(shot);
            }
            // The ranged slot is always written, empty when the roll fails, so a re-issue clears a
            // ranged weapon left by an earlier style.
            d.m_128365_(TAG_RANGED, ranged.m_41739_(new CompoundTag()));
        }

        // The hand is always refilled from the stash rather than trusting what the mob holds, so
        // the issued melee weapon returns on every join even if the mob was swapped to its ranged
        // weapon when saved.
        mob.m_8061_(EquipmentSlot.MAINHAND, stashed(TAG_MELEE));
        // A drop chance of zero keeps issued weapons from dropping as loot.
        mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);

        if (preset.pairedOffhand) {
            // Paired weapons: a copy of the melee weapon in the other hand.
            mob.m_8061_(EquipmentSlot.OFFHAND, stashed(TAG_MELEE).m_41777_());
            mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
        } else {
            // An optional item from the preset's off-hand pool.
            List<? extends String> offhand = preset.offhandPool.get();
            if (!offhand.isEmpty()) {
                Item offhandItem = WeaponPool.pick(offhand, mob.m_217043_());
                // An empty pick leaves the off hand as it is.
                if (offhandItem != Items.f_41852_) {
                    mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(offhandItem));
                    mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
                }
            }
        }
    }

    /** Names already warned about this session — pack mistakes belong in
     *  the log exactly once, not on every mob that would wield them. */
    private static final Set<String> WARNED_ITEM_IDS = ConcurrentHashMap.newKeySet();

    /**
     * A weapon by id, or {@code null} when nothing with that id is
     * installed.
     */
    private static Item resolve(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        Item item = key == null ? null : ForgeRegistries.ITEMS.getValue(key);
        if (item != null && item != Items.f_41852_) return item;

        // Set.add returns false for an id already seen, so each missing id is logged once per
        // session across all threads.
        if (WARNED_ITEM_IDS.add(id)) {
            WelvoVel.LOGGER.warn("Moveset preset: no item called '{}' is installed.", id);
        }
        return null;
    }

    private ItemStack stashed(String tag) {
        CompoundTag d = original.getPersistentData();
        return d.m_128441_(tag)
                ? ItemStack.m_41712_(d.m_128469_(tag)) : ItemStack.f_41583_;
    }

    /**
     * Swaps between the stashed melee and ranged weapon by distance to the
     * living target.
     */
    private void updateDrawnWeapon() {
        if (preset == null || !preset.rangedKit || !preset.replaceWeapon.get()
                || this.getEntityState().inaction()) return;

        LivingEntity target = this.getTarget();
        if (target == null || !target.m_6084_()) return;

        ItemStack ranged = stashed(TAG_RANGED);
        // A mob with no stashed ranged weapon never swaps.
        if (ranged.m_41619_()) return;

        boolean drawn = original.m_21205_().m_41720_() instanceof ProjectileWeaponItem;
        double distance = Math.sqrt(original.m_20280_(target));

        // The two thresholds form a band: between them nothing changes, which stops the mob
        // flipping weapons every check when the target hovers near one distance. This only holds
        // while the melee distance is below the ranged one.
        if (drawn && distance <= MobsetConfig.SOLDIER_DRAW_MELEE_WITHIN.get()) {
            draw(stashed(TAG_MELEE));
        } else if (!drawn && distance >= MobsetConfig.SOLDIER_DRAW_RANGED_BEYOND.get()) {
            draw(ranged);
        }
    }

    private void draw(ItemStack weapon) {
        // An empty stash stops the swap, so the mob is never left empty-handed.
        if (weapon.m_41619_()) return;
        // Remember the target so it can be restored if the swap loses it.
        reaggroTarget = this.getTarget();
        // The 40-tick window is measured from the swap; restoreTargetAfterSwap gives up after that
        // or once the remembered target dies.
        reaggroUntil = original.f_19797_ + 40;

        original.m_8061_(EquipmentSlot.MAINHAND, weapon.m_41777_());
        original.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        readWeaponKind();
    }

    /**
     * Restores the target remembered at the last weapon swap, if the mob
     * has none, for at most 40 ticks after the swap.
     */
    private void restoreTargetAfterSwap() {
        LivingEntity lost = reaggroTarget;
        if (lost == null) return;

        if (original.f_19797_ > reaggroUntil || !lost.m_6084_()) {
            reaggroTarget = null;
            return;
        }
        // The target is only put back when the mob has none, so a target picked after the swap is
        // never overwritten.
        if (original.m_5448_() == null) {
            original.m_6710_(lost);
            // Marks the mob aggressive again, since restoring the target alone leaves it passive.
            original.m_21561_(true);
            reaggroTarget = null;
        }
    }

    private void readWeaponKind() {
        Item item = original.m_21205_().m_41720_();
        if (item instanceof ProjectileWeaponItem) {
            movesetState.weaponKind = MovesetState.WeaponKind.RANGED;
        } else if (getHoldingItemCapability(InteractionHand.MAIN_HAND).getWeaponCategory()
                == CapabilityItem.WeaponCategories.GREATSWORD) {
            movesetState.weaponKind = MovesetState.WeaponKind.GREATSWORD;
        } else if (item instanceof AxeItem) {
            movesetState.weaponKind = MovesetState.WeaponKind.AXE;
        } else {
            movesetState.weaponKind = MovesetState.WeaponKind.SWORD;
        }
    }

    private static final UUID HEALTH_UUID =
            UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000001");
    private static final UUID POISE_UUID =
            UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000002");
    private static final UUID STANCE_UUID =
            UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000003");
    private static final UUID POISE_DMG_UUID =
            UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000004");

    /** An old health modifier that saved mobs may still carry; it is
     *  removed whenever found. */
    private static final UUID LEGACY_BRAVE_HEALTH_UUID =
            UUID.fromString("7c1a9f34-2b58-4e07-9c33-a1b000000006");

    /** Set once a brain-driven mob has been warned about, so the log sees it once. */
    private static boolean brainMobWarned;

    private void applyStats(PathfinderMob mob) {
        // The old modifier is removed even on mobs that no longer have a preset bonus, so saved
        // mobs lose it either way.
        AttributeInstance legacyHealth = mob.m_21051_(Attributes.f_22276_);
        if (legacyHealth != null
                && legacyHealth.m_22111_(LEGACY_BRAVE_HEALTH_UUID) != null) {
            legacyHealth.m_22120_(LEGACY_BRAVE_HEALTH_UUID);
        }

        if (preset.bonusHealth > 0) {
            AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
            if (applyModifier(health, HEALTH_UUID, "moveset_health",
                    preset.bonusHealth, AttributeModifier.Operation.ADDITION)) {
                // Start at full health with the bonus included.
                mob.m_21153_(mob.m_21233_());
            }
        }

        if (preset.bonusPoise > 0) {
            applyPoiseAttribute(mob, "poise", POISE_UUID,
                    preset.bonusPoise,
                    AttributeModifier.Operation.ADDITION);
        }

        if (preset.poiseDamageMultiplyTotal != 0) {
            applyPoiseAttribute(mob, "poise_damage", POISE_DMG_UUID,
                    preset.poiseDamageMultiplyTotal,
                    AttributeModifier.Operation.MULTIPLY_TOTAL);
        }

        // The stance bonus is added on top of the poise mod's base value,
        // when that base is known.
        if (preset.bonusStance > 0) {
            double base = PoiseBridge.stanceBase();
            // A negative base means the stance base is unknown, and then no stance modifier is
            // written at all.
            if (base >= 0) {
                applyPoiseAttribute(mob, "max_stance", STANCE_UUID,
                        base + preset.bonusStance,
                        AttributeModifier.Operation.ADDITION);
            }
        }
    }

    /** Looks the attribute up by name, so nothing happens when the poise
     *  mod is not installed. */
    private static void applyPoiseAttribute(PathfinderMob mob, String name,
            UUID uuid, double amount,
            AttributeModifier.Operation operation) {
        ResourceLocation id = new ResourceLocation("epicfight_poise", name);
        // Without the attribute registered, the lookup would yield nothing usable, so the call
        // returns early when the poise mod is absent.
        if (!ForgeRegistries.ATTRIBUTES.containsKey(id)) return;

        AttributeInstance attribute = mob.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(id));
        applyModifier(attribute, uuid, "moveset_" + name, amount, operation);
    }

    /** Adds or replaces the modifier; returns whether anything changed. */
    private static boolean applyModifier(AttributeInstance attribute,
            UUID uuid, String name, double amount,
            AttributeModifier.Operation operation) {
        if (attribute == null) return false;

        AttributeModifier existing = attribute.m_22111_(uuid);
        if (existing != null) {
            // An identical amount counts as no change, so rejoining does not re-add the modifier
            // and onJoinWorld does not refill health every time.
            if (existing.m_22218_() == amount) return false;
            // A modifier with the same id but a different amount must be removed first; adding a
            // second one under that id is not allowed.
            attribute.m_22120_(uuid);
        }

        attribute.m_22125_(new AttributeModifier(
                uuid, name, amount, operation));
        return true;
    }

    /**
     * A blocked attack arms the GUARD_BLOCKED trigger, answered from the
     * reaction table at the next decision.
     */
    @Override
    public void onAttackBlocked(DamageSource damageSource, LivingEntityPatch<?> opponent) {
        super.onAttackBlocked(damageSource, opponent);
        MovesetGoal.recordBlock(movesetState, original.m_9236_().m_46467_());
    }

    @Override
    public AttackResult tryHurt(DamageSource damageSource, float amount) {
        return PresetCombat.takeHitWhileDown(this,
                super.tryHurt(damageSource, amount), damageSource, amount);
    }

    @Override
    protected void serverTick(LivingEvent.LivingTickEvent event) {
        super.serverTick(event);

        LivingEntity mob = this.original;
        boolean inaction = this.getEntityState().inaction();

        // Push while acting or engaged, otherwise only every fourth tick.
        if (inaction || this.getTarget() != null || (mob.f_19797_ & 3) == 0) {
            BodyCheck.push(mob, inaction);
        }

        this.hitboxExtended = PresetCombat.updateHitbox(mob, inaction, this.hitboxExtended);

        reportMissedSwings();

        restoreTargetAfterSwap();

        // Decremented before the test, so the first check happens on the first tick and then once
        // every 5 ticks.
        if (--equipmentTimer <= 0) {
            equipmentTimer = 5;
            updateDrawnWeapon();
        }
    }

    /**
     * When enabled in the config, logs each swing that ended without
     * hitting anything while the mob had a target.
     */
    private void reportMissedSwings() {
        if (!MobsetConfig.LOG_MISSED_SWINGS.get()) return;

        boolean attacking = this.getEntityState().attacking();
        // Edge detection: the report runs once, on the first tick after an attack ends.
        if (attacking) {
            wasSwinging = true;
            return;
        }
        if (!wasSwinging) return;
        wasSwinging = false;

        LivingEntity target = this.getTarget();
        if (target == null || !this.getCurrentlyActuallyHitEntities().isEmpty()) return;

        double distance = Math.sqrt(original.m_20280_(target));
        Vec3 toTarget = target.m_20182_().m_82546_(original.m_20182_());
        // Yaw of the direction to the target in degrees, in the same convention as the mob's own
        // yaw, so the difference is how far it was facing away.
        float bearing = (float) (Mth.m_14136_(-toTarget.f_82479_, toTarget.f_82481_) * 57.29577951308232);
        float offBy = Math.abs(Mth.m_14118_(original.m_146908_(), bearing));
        boolean sighted = MathUtils.canBeSeen(target, original, distance + 2.0);
        WelvoVel.LOGGER.info(
                "[moveset-miss] style={} move={} dist={} facingOffBy={}deg lineOfSight={} colliderTouchedSomething={} bodyYaw={} facing={}",
                preset == null ? "?" : preset.id,
                movesetState.currentMoveId,
                String.format("%.2f", distance),
                String.format("%.1f", offBy),
                sighted,
                !this.getCurrentlyAttackTriedEntities().isEmpty(),
                String.format("%.1f", original.f_20883_),
                String.format("%.1f", original.m_146908_()));
    }

    /**
     * Installs the moveset AI: a goal for ordinary mobs, a brain behavior
     * for piglins. Other brain-driven mobs, and ranged presets holding a
     * ranged weapon, keep their own AI.
     */
    public void setAIAsInfantry(boolean holdingRangedWeapon) {
        // Existing moveset goals are removed first so repeated calls never stack several goals.
        removeMovesetGoals();
        if (preset == null) return;

        if (original instanceof Piglin) {
            setAIAsBrain();
            return;
        }
        if (original instanceof AbstractPiglin) {
            // Shared across all mobs, so this warning is logged once per session, not per mob.
            if (!brainMobWarned) {
                brainMobWarned = true;
                WelvoVel.LOGGER.warn("{} is brain-driven and not a supported style mob; it keeps its own AI.",
                        original.m_6095_());
            }
            return;
        }
        // A ranged preset holding a ranged weapon keeps the default ranged AI instead of the
        // moveset goal.
        if (holdingRangedWeapon && preset.rangedKit) return;

        // Priority 0 puts the moveset goal ahead of the mob's other goals.
        original.f_21345_.m_25352_(0, new MovesetGoal(this, preset.brain, movesetState));
    }

    private void setAIAsBrain() {
        try {
            BrainRecomposer.recomposePiglinBrain(original.m_6274_(),
                    new MovesetBehavior(this, preset.brain, movesetState), new MoveToTargetSinkStopInaction());
            BrainRecomposer.removeBehavior(original.m_6274_(), Activity.f_37988_, 12,
                    SetWalkTargetFromAttackTargetIfTargetOutOfReach.class);
        } catch (RuntimeException e) {
            if (!brainMobWarned) {
                brainMobWarned = true;
                WelvoVel.LOGGER.warn("Could not splice the moveset into {}'s brain ({}); another mod appears to have restructured it. Such mobs keep their own AI.",
                        original.m_6095_(), e.toString());
            }
        }
    }

    private void removeMovesetGoals() {
        // Copied first, since goals are removed while iterating.
        for (WrappedGoal wrapped : List.copyOf(original.f_21345_.m_148105_())) {
            Goal goal = wrapped.m_26015_();
            if (goal instanceof MovesetGoal) {
                original.f_21345_.m_25363_(goal);
            }
        }
    }

    public void setAIAsMounted(Entity ridingEntity) {
    }
}
