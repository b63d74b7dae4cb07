package com.welvovel.patch;

import com.welvovel.WelvoVel;
import com.welvovel.preset.PresetAssignments;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.model.armature.HumanoidArmature;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/**
 * Registration for a mobset pack: swaps in a {@link MovesetPatch} for every mob the
 * set assigns a style to, and gives those mobs a rig if they have none.
 *
 * <p>The swap is a safe wrap - the replacement patch defers to the previously
 * registered patch whenever a mob is not meant to get the style.
 */
public final class MobsetPatches {

    /** Per-entity-type verdict of whether its rig is one Epic Fight animates humanoid. */
    private static final Map<EntityType<?>, Boolean> RIG_VERDICT = new ConcurrentHashMap<>();

    /** Assigned types whose entities turned out not to be mobs, each warned about once. */
    private static final Set<EntityType<?>> NOT_MOBS = ConcurrentHashMap.newKeySet();

    /**
     * The {@code Armatures} map from entity type to its armature, looked up by name
     * via reflection and cached here.
     */
    private static Field armatureMapField;

    /**
     * Assigns our {@link MovesetPatch} to every mob the set defines a style for,
     * wrapping whatever was registered before so that a mob we choose not to
     * animate still behaves exactly as before.
     *
     * <p>The wrapper consults the mob's <em>own</em> rig at spawn time and defers to
     * the previous patch when it is not humanoid (see {@link #humanoidRig}).
     */
    public static void register(EntityPatchRegistryEvent event) {
        for (EntityType<?> type : PresetAssignments.all().keySet()) {
            Function<Entity, Supplier<EntityPatch<?>>> fallback = event.getTypeEntry().get(type);
            // Patches from classes under Epic Fight's own package are its defaults and are
            // replaced without a log line. Any other prior patch is logged before being wrapped.
            if (fallback != null && !fallback.getClass().getName().startsWith("yesman.epicfight")) {
                // Another mod registered a patch for this mob; log that it is being replaced.
                WelvoVel.LOGGER.info("Replacing another mod's Epic Fight patch for {} - if two"
                        + " addons claim the same mob, load order decides.", EntityType.m_20613_(type));
            }

            // The lambda captures the patch registered before this put, so the wrapper can hand a
            // mob back to it. The rig check runs per entity at spawn, not here. With no prior
            // patch, the supplier yields null.
            event.getTypeEntry().put(type, entity -> {
                // MISC holds villagers and golems as well as items and projectiles, so whether a
                // type is a mob is told by its first entity; a non-mob keeps its previous patch.
                if (!(entity instanceof Mob) && NOT_MOBS.add(type)) {
                    // Only real mobs can take a style.
                    WelvoVel.LOGGER.warn("'{}' is not a mob; skipping its style assignment.",
                            EntityType.m_20613_(type));
                }
                return entity instanceof PathfinderMob && humanoidRig(entity.m_6095_())
                        ? MovesetPatch::new
                        : fallback != null
                        ? fallback.apply(entity)
                        : () -> null;                    // no prior patch - no patch at all
            });
        }
    }

    /**
     * Gives every assigned mob that has no rig yet the biped rig. A mob keeps the
     * rig it already has.
     */
    public static void registerArmatures() {
        // Warn once up front if the armature map cannot be reached.
        try {
            // This call only probes reflective access; the result is discarded, and hasArmature
            // repeats the lookup per type.
            armatureMap();
        } catch (ReflectiveOperationException | RuntimeException ex) {
            WelvoVel.LOGGER.warn("This Epic Fight build hides its armature map ({});"
                    + " bks_mobs cannot verify mob rigs. Styles on mobs Epic Fight does"
                    + " not natively animate may fail until bks_mobs updates.", ex.toString());
        }
        // Runs over the same assignment keys as register.
        for (EntityType<?> type : PresetAssignments.all().keySet()) {
            registerArmature(type);
        }
    }

    /** Gives {@code type} the humanoid rig unless it already has one. */
    private static void registerArmature(EntityType<?> type) {
        if (hasArmature(type)) {
            return;
        }

        // Reached only when the map was readable and has no entry for this type.
        Armatures.registerEntityTypeArmature(type, Armatures.BIPED);
    }

    /** Whether {@code type} already has a rig, asked from Epic Fight. */
    private static boolean hasArmature(EntityType<?> type) {
        try {
            return armatureMap().containsKey(type);
        } catch (ReflectiveOperationException | RuntimeException ex) {
            // If the map cannot be read, assume a rig exists and leave the type alone.
            WelvoVel.LOGGER.warn("Could not read Epic Fight's armature map ({});"
                    + " leaving {} on the rig it already has. A mob Epic Fight does"
                    + " not animate may fail to spawn.", ex.toString(), EntityType.m_20613_(type));
            // Returning true skips registration, so a failed read never overwrites a rig that may
            // already exist.
            return true;
        }
    }

    /** Epic Fight's entity type to armature map, read by reflection. */
    private static Map<?, ?> armatureMap() throws ReflectiveOperationException {
        // The field is cached only after a successful lookup; a failed lookup is retried on every
        // later call.
        if (armatureMapField == null) {
            Field field = Armatures.class
                    .getDeclaredField("ENTITY_TYPE_ARMATURE_MAPPER");
            field.setAccessible(true);
            armatureMapField = field;
        }
        // The mapper is a static field, hence the null receiver. The cast fails only if the field
        // holds something other than a Map.
        return (Map<?, ?>) armatureMapField.get(null);
    }

    /**
     * Whether {@code type} animates as a human, as far as Epic Fight is concerned.
     *
     * <p>A humanoid moveset forced onto a non-humanoid rig animates nonsense, so we
     * ask Epic Fight for the rig registered for this type and only take the style
     * over a mob it animates as human; otherwise {@code register} defers to the
     * previous patch. The verdict is per type, so it is computed once.
     */
    private static boolean humanoidRig(EntityType<?> type) {
        // Every verdict is cached for the life of the process, including the false returned on
        // failure. A type that once failed inspection is never inspected again.
        return RIG_VERDICT.computeIfAbsent(type, t -> {
            try {
                // The map is read at the first spawn of each type, so by then it holds the biped
                // rig added by registerArmatures for types that had none.
                Object accessor = armatureMap().get(t);
                if (accessor == null) {
                    // No rig registered for this type: treat it as humanoid.
                    return true;
                }
                // Only the armature's class is tested, so any HumanoidArmature subclass counts as
                // humanoid.
                boolean humanoid = ((AssetAccessor<?>) accessor)
                        .get() instanceof HumanoidArmature;
                if (!humanoid) {
                    WelvoVel.LOGGER.warn("'{}' has a non-humanoid Epic Fight rig; these"
                            + " movesets need a humanoid mob. Leaving it to Epic Fight -"
                            + " remove it from the bks_mobs assignments.", EntityType.m_20613_(t));
                }
                return humanoid;
            } catch (Throwable e) {
                // Cannot tell - prefer leaving the mob to its previous patch over
                // applying a humanoid moveset to something we could not identify.
                WelvoVel.LOGGER.warn("Could not inspect the rig of {} ({}); refusing it the"
                        + " style to be safe.", EntityType.m_20613_(t), e.toString());
                // False sends the mob to its previous patch, or to no patch when none was
                // registered.
                return false;
            }
        });
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private MobsetPatches() {
    }
}
