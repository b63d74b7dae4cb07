// Stand-in for the Poise mod's attack multiplier registry: records and logs each multiplier it is given.
package com.epicfightaddon.api;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

public final class PoiseAttackMultipliers {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Map<ResourceLocation, Double> MULTIPLIERS = new LinkedHashMap<>();

    public static void registerMultiplier(ResourceLocation animation, double multiplier) {
        MULTIPLIERS.put(animation, multiplier);
        LOGGER.info("[poise] multiplier {} x{}", animation, multiplier);
    }

    private PoiseAttackMultipliers() {}
}
