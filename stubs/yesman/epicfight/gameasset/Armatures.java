// Stand-in for Epic Fight's Armatures: the rigs, and which entity type animates on which.
package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.model.armature.HumanoidArmature;

public final class Armatures {
    private record ArmatureAccessor<A extends Armature>(ResourceLocation registryName, A armature) implements AssetAccessor<A> {
        @Override
        public A get() {
            return armature;
        }
    }

    public static final AssetAccessor<HumanoidArmature> BIPED = new ArmatureAccessor<>(new ResourceLocation("epicfight", "entity/biped"),
            new HumanoidArmature(new Joint("Root"), new Joint("Tool_R"), new Joint("Tool_L")));
    private static final AssetAccessor<Armature> SPIDER = new ArmatureAccessor<>(new ResourceLocation("epicfight", "entity/spider"),
            new Armature(new Joint("Root")));

    private static final Map<EntityType<?>, AssetAccessor<? extends Armature>> ENTITY_TYPE_ARMATURE_MAPPER = new HashMap<>();

    static {
        // Only these types and the spider have a rig in this stub, so getArmatureFor gives null
        // for the rest, unlike Epic Fight, which rigs more vanilla mobs.
        for (EntityType<?> type : List.of(EntityType.f_20493_, EntityType.PILLAGER, EntityType.PIGLIN, EntityType.HUSK,
                EntityType.ZOMBIE, EntityType.WITHER_SKELETON)) {
            ENTITY_TYPE_ARMATURE_MAPPER.put(type, BIPED);
        }
        ENTITY_TYPE_ARMATURE_MAPPER.put(EntityType.SPIDER, SPIDER);
    }

    public static void registerEntityTypeArmature(EntityType<?> type, AssetAccessor<? extends Armature> armature) {
        ENTITY_TYPE_ARMATURE_MAPPER.put(type, armature);
    }

    public static AssetAccessor<? extends Armature> getArmatureFor(EntityType<?> type) {
        return ENTITY_TYPE_ARMATURE_MAPPER.get(type);
    }

    private Armatures() {}
}
