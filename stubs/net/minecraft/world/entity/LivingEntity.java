// Stand-in for Minecraft's LivingEntity: health, stats, effects, hands, the hurt path and client interpolation.
package net.minecraft.world.entity;

import com.mojang.logging.LogUtils;
import com.welvovel.mixin.LivingEntityLerpAccessor;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/** The mixin in bks_mobs.mixins.json makes LivingEntity a {@link LivingEntityLerpAccessor}; here it is one outright. */
public class LivingEntity extends Entity implements LivingEntityLerpAccessor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> hands = new EnumMap<>(EquipmentSlot.class);
    private final Brain brain = new Brain();
    private float health;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;
    /** attackAnim */
    public float f_20921_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    /** Sideways and forward input, and the blocks a tick one unit of input moves. */
    protected float xxa, zza, speed;
    private int lerpSteps;
    private double lerpX, lerpY, lerpZ;
    private float lerpYRot;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Every registered attribute gets an instance here, where the game gives an entity only
        // those in its type's attribute supplier.
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            attributes.put(attribute, new AttributeInstance(attribute, type.baseValue(attribute)));
        }
        health = m_21233_();
    }

    /** Posts LivingTickEvent, then steps the interpolation on the client or the AI, motion and effects on the server. */
    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
        super.tick();
        if (m_9236_().f_46443_) {
            if (lerpSteps > 0) {
                m_6034_(m_20185_() + (lerpX - m_20185_()) / lerpSteps, m_20186_() + (lerpY - m_20186_()) / lerpSteps,
                        m_20189_() + (lerpZ - m_20189_()) / lerpSteps);
                setYRot(m_146908_() + Mth.m_14177_(lerpYRot - m_146908_()) / lerpSteps);
                lerpSteps--;
            }
        } else if (m_6084_()) {
            serverAiStep();
            travel();
            effects.values().removeIf(effect -> !effect.tick());
        }
        double dx = m_20185_() - f_19790_, dz = m_20189_() - f_19792_;
        f_267362_.update((float) Math.sqrt(dx * dx + dz * dz), 0.4F);
    }

    protected void serverAiStep() {
    }

    /** Input turned by the yaw, plus velocity; friction on the ground, gravity off it. */
    private void travel() {
        double yaw = Math.toRadians(m_146908_());
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        Vec3 v = m_20184_();
        move(new Vec3(v.f_82479_ + (xxa * cos - zza * sin) * speed, v.f_82480_,
                v.f_82481_ + (zza * cos + xxa * sin) * speed));
        // Ground friction is a flat 0.6 and vertical speed drops to zero, where the game
        // multiplies by the block's slipperiness times 0.91.
        m_20256_(m_20096_() && v.f_82480_ <= 0 ? new Vec3(v.f_82479_ * 0.6, 0, v.f_82481_ * 0.6)
                : new Vec3(v.f_82479_ * 0.91, (v.f_82480_ - 0.08) * 0.98, v.f_82481_ * 0.91));
    }

    /** hurt: Epic Fight's tryHurt, then Forge's LivingHurtEvent, then the health, with invulnerable ticks and knockback. */
    public boolean m_6469_(DamageSource source, float amount) {
        // A hit within the invulnerable window is refused here, where the game lets one stronger
        // than the last deal the difference.
        if (m_9236_().f_46443_ || m_21224_() || f_19802_ > 10) return false;
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(this, LivingEntityPatch.class);
        if (patch != null) {
            AttackResult result = patch.tryHurt(source, amount);
            if (!result.resultType.dealtDamage()) {
                LOGGER.info("[hit] {} {} the hit of {}", this, result.resultType, source.m_7639_());
                LivingEntityPatch<?> attacker = EpicFightCapabilities.getEntityPatch(source.m_7639_(), LivingEntityPatch.class);
                if (result.resultType == AttackResult.ResultType.BLOCKED && attacker != null) attacker.onAttackBlocked(source, patch);
                return false;
            }
            amount = result.damage;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        // No armor, enchantment or absorption reduction is applied here, unlike the game after
        // LivingHurtEvent.
        m_21153_(health - event.getAmount());
        f_19802_ = 20;
        f_19864_ = true;
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            // The game's knockback also halves the current velocity and lifts an entity on the
            // ground.
            Vec3 away = m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1, 0, 1).m_82541_();
            m_5997_(away.f_82479_ * 0.4, 0, away.f_82481_ * 0.4);
        }
        LOGGER.info("[damage] {} took {} from {} ({}), health {}/{}", this, String.format("%.1f", event.getAmount()),
                attacker, source, String.format("%.1f", health), String.format("%.1f", m_21233_()));
        // Only logged; the game calls die(), which posts LivingDeathEvent and drops loot.
        if (m_21224_()) LOGGER.info("[death] {} died", this);
        return true;
    }

    /** saveWithoutId: also the health and the permanent attribute modifiers */
    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128350_("Health", health);
        CompoundTag saved = new CompoundTag();
        // A compound keyed by id, where the game saves a list of entries that each carry the
        // attribute's name.
        attributes.forEach((attribute, instance) -> saved.m_128365_(String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(attribute)), instance.save()));
        tag.m_128365_("Attributes", saved);
        return tag;
    }

    /** load */
    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        CompoundTag saved = tag.m_128469_("Attributes");
        attributes.forEach((attribute, instance) -> instance.load(saved.m_128469_(String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(attribute)))));
        m_21153_(tag.getFloat("Health"));
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    /** setHealth */
    public void m_21153_(float health) {
        this.health = (float) Mth.m_14008_(health, 0, m_21233_());
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_();
    }

    /** canBeSeenAsEnemy */
    public boolean m_5789_() {
        return m_6084_();
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        // Replaces the old instance, where the game merges a new one into it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return hands.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        hands.put(slot, stack);
    }

    /** getBrain */
    public Brain m_6274_() {
        return brain;
    }

    public void lerpTo(double x, double y, double z, float yRot, int steps) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYRot = yRot;
        lerpSteps = steps;
    }

    @Override
    public int welvovel$getLerpSteps() {
        return lerpSteps;
    }

    @Override
    public void welvovel$setLerpSteps(int lerpSteps) {
        this.lerpSteps = lerpSteps;
    }

    @Override
    public double welvovel$getLerpX() {
        return lerpX;
    }

    @Override
    public double welvovel$getLerpZ() {
        return lerpZ;
    }
}
