// Stand-in for Minecraft's EntityType: the entity kinds the game here knows, with their size and base stats.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F, 20, 0.1, 1, false);
    /** VINDICATOR */
    public static final EntityType<PathfinderMob> f_20493_ = register("vindicator", PathfinderMob::new, MobCategory.MONSTER, 0.6F, 1.95F, 24, 0.35, 5, true);
    public static final EntityType<PathfinderMob> PILLAGER = register("pillager", PathfinderMob::new, MobCategory.MONSTER, 0.6F, 1.95F, 24, 0.35, 5, true);
    public static final EntityType<Piglin> PIGLIN = register("piglin", Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F, 16, 0.35, 5, false);
    public static final EntityType<PathfinderMob> HUSK = register("husk", PathfinderMob::new, MobCategory.MONSTER, 0.6F, 1.95F, 20, 0.23, 3, false);
    public static final EntityType<PathfinderMob> ZOMBIE = register("zombie", PathfinderMob::new, MobCategory.MONSTER, 0.6F, 1.95F, 20, 0.23, 3, false);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, 20, 0.25, 4, false);
    public static final EntityType<PathfinderMob> VILLAGER = register("villager", PathfinderMob::new, MobCategory.MISC, 0.6F, 1.95F, 20, 0.5, 1, false);
    public static final EntityType<PathfinderMob> SPIDER = register("spider", PathfinderMob::new, MobCategory.MONSTER, 1.4F, 0.9F, 16, 0.3, 2, false);
    public static final EntityType<LivingEntity> ARMOR_STAND = register("armor_stand", LivingEntity::new, MobCategory.MISC, 0.5F, 1.975F, 20, 0, 0, false);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final double maxHealth, movementSpeed, attackDamage;
    private final boolean illager;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category, EntityDimensions dimensions,
                       double maxHealth, double movementSpeed, double attackDamage, boolean illager) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.maxHealth = maxHealth;
        this.movementSpeed = movementSpeed;
        this.attackDamage = attackDamage;
        this.illager = illager;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
            MobCategory category, float width, float height, double maxHealth, double speed, double damage, boolean illager) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), new EntityType<>(
                factory, category, new EntityDimensions(width, height), maxHealth, speed, damage, illager));
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    /** create: a new entity of this type, or null for a type that is not made this way */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    /** getDescriptionId */
    public String m_20675_() {
        ResourceLocation key = m_20613_(this);
        return "entity." + key.getNamespace() + "." + key.getPath();
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    /** Illagers stand together. */
    public boolean isIllager() {
        // The game keeps no such flag on the type; illagers are told apart by their mob type.
        return illager;
    }

    /**
     * Base stats sit on the type here, where the game reads them from the attribute supplier
     * registered for each type.
     */
    public double baseValue(Attribute attribute) {
        if (attribute == Attributes.f_22276_) return maxHealth;
        if (attribute == Attributes.f_22279_) return movementSpeed;
        if (attribute == Attributes.f_22281_) return attackDamage;
        return attribute.getDefaultValue();
    }

    @Override
    public String toString() {
        return String.valueOf(m_20613_(this));
    }
}
