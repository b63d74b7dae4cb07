// Stand-in for the Poise mod's animation bonus registry: records and logs each bonus it is given.
package com.epicfightaddon.api;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

public final class AnimationPoiseBonuses {
    private static final Logger LOGGER = LogUtils.getLogger();

    public record Bonus(double poise, boolean hyperArmor) {}

    public static final Map<ResourceLocation, Bonus> BONUSES = new LinkedHashMap<>();

    public static void registerBonus(ResourceLocation animation, double poise, boolean hyperArmor) {
        BONUSES.put(animation, new Bonus(poise, hyperArmor));
        LOGGER.info("[poise] bonus {} poise {} hyper armour {}", animation, poise, hyperArmor);
    }

    private AnimationPoiseBonuses() {}
}
