package com.welvovel.preset;

import com.welvovel.WelvoVel;
import com.welvovel.config.MobsetConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Which preset each mob fights as: the config, read once and checked, so a
 * preset assignment that names nothing is reported in the log.
 *
 * <p>
 * Read lazily out of {@link MobsetConfig} rather than at class-load.</p>
 */
public final class PresetAssignments {

    /** One weighted share of a mob's spawns. */
    public record Share(String presetId, int weight) {
    }

    /**
     * Parsed once from the config and then kept, so config edits made afterwards never show up
     * here.
     */
    private static Map<EntityType<?>, List<Share>> assignments;

    public static synchronized Map<EntityType<?>, List<Share>> all() {
        if (assignments == null) {
            assignments = parse(MobsetConfig.PRESET_ASSIGNMENTS.get());
        }
        return assignments;
    }

    /** @return the shares, or an empty list for a mob nothing was assigned to */
    public static List<Share> forType(EntityType<?> type) {
        return all().getOrDefault(type, List.of());
    }

    /**
     * Draw one share: weighted, so {@code 1 1 1} splits three ways and
     * {@code 3 1 1} favours the first.
     *
     * @return the preset id, or null for a mob with no shares
     */
    public static String roll(EntityType<?> type, RandomSource random) {
        List<Share> shares = forType(type);
        int total = 0;
        for (Share share : shares) {
            total += share.weight();
        }
        if (total <= 0) {
            return null;
        }
        // r falls in [0, total). Taking each weight off in turn gives each share a chance equal to
        // its weight over the total. With weights 3 1 1, r = 0..2 picks the first share, 3 picks
        // the second and 4 picks the third.
        int r = random.m_188503_(total);
        for (Share share : shares) {
            r -= share.weight();
            if (r < 0) {
                return share.presetId();
            }
        }
        // Never reached while every weight is positive, which parseShare ensures.
        return shares.get(0).presetId();
    }

    /**
     * A line that is malformed, names no installed mob or yields no share is logged and skipped;
     * it never throws.
     */
    private static Map<EntityType<?>, List<Share>> parse(List<? extends String> lines) {
        Map<EntityType<?>, List<Share>> parsed = new LinkedHashMap<>();
        for (String line : lines) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                WelvoVel.LOGGER.warn(
                        "Preset assignment '{}' has no '=' — expected \"<mob> = <preset> <share>, ...\". Skipping.", line);
                continue;
            }
            String mobId = line.substring(0, eq).trim();
            ResourceLocation key = ResourceLocation.m_135820_(mobId);
            // A null key is guarded against here, and no lookup is made for it.
            EntityType<?> type = key == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(key);
            if (type == null) {
                WelvoVel.LOGGER.warn("Preset assignment: no entity called '{}' is installed. Skipping.", mobId);
                continue;
            }

            List<Share> shares = new ArrayList<>();
            for (String part : line.substring(eq + 1).split(",")) {
                Share share = parseShare(part.trim(), mobId);
                if (share != null) {
                    shares.add(share);
                }
            }
            if (shares.isEmpty()) {
                WelvoVel.LOGGER.warn("Preset assignment for '{}' named no usable style. Skipping.", mobId);
                continue;
            }
            // When the same mob appears on several lines its shares are merged rather than
            // replaced.
            parsed.computeIfAbsent(type, t -> new ArrayList<>()).addAll(shares);
        }

        // Log the resolved assignments once, so the player can check what the config means.
        for (Map.Entry<EntityType<?>, List<Share>> entry : parsed.entrySet()) {
            WelvoVel.LOGGER.info("{} fights as {}", EntityType.m_20613_(entry.getKey()),
                    entry.getValue().stream().map(s -> s.presetId() + " " + s.weight()).toList());
        }
        // An immutable copy, so callers are unable to change the cached assignments.
        return Map.copyOf(parsed);
    }

    private static Share parseShare(String text, String mobId) {
        // Blank parts, for example after a trailing comma, are dropped without a warning.
        if (text.isEmpty()) {
            return null;
        }
        String[] bits = text.split("\\s+");
        String presetId = bits[0];
        // Checked against KNOWN, not against the built presets, so parsing never forces the
        // presets to be built.
        if (!MobPresets.KNOWN.contains(presetId)) {
            WelvoVel.LOGGER.warn("Preset assignment for '{}': there is no style called '{}'. Known styles: {}.",
                    mobId, presetId, MobPresets.KNOWN);
            return null;
        }
        int weight = 1;
        if (bits.length > 1) {
            try {
                weight = Integer.parseInt(bits[1]);
            } catch (NumberFormatException e) {
                // A share that is not a number falls back to 1, and the style is still kept.
                WelvoVel.LOGGER.warn("Preset assignment for '{}': '{}' is not a share number, using 1.", mobId, bits[1]);
            }
        }
        // Zero and negative shares are dropped, which keeps the total in roll() limited to
        // positive weights.
        if (weight <= 0) {
            WelvoVel.LOGGER.warn("Preset assignment for '{}': a share of {} never spawns.", mobId, weight);
            return null;
        }
        return new Share(presetId, weight);
    }

    private PresetAssignments() {
    }
}
