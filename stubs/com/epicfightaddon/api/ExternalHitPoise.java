// Stand-in for the Poise mod's scripted-hit poise damage: takes the attacker's scaled damage off the target's poise.
package com.epicfightaddon.api;

import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Remaining poise per target starts at its poise attribute, drops by attack damage times
 * poiseMultiplier and never goes below zero; stanceMultiplier is only logged.
 */
public final class ExternalHitPoise {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** What is left of each target's poise. */
    public static final Map<LivingEntity, Double> POISE_LEFT = new WeakHashMap<>();

    public static void weaponScaled(LivingEntity target, LivingEntity attacker, double poiseMultiplier, double stanceMultiplier) {
        double poise = POISE_LEFT.computeIfAbsent(target,
                t -> t.m_21133_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("epicfight_poise", "poise"))));
        double chip = attacker.m_21133_(Attributes.f_22281_) * poiseMultiplier;
        POISE_LEFT.put(target, Math.max(0, poise - chip));
        LOGGER.info("[poise] {} chips {} poise off {} (x{} poise, x{} stance), {} left", attacker, chip, target,
                poiseMultiplier, stanceMultiplier, POISE_LEFT.get(target));
    }

    private ExternalHitPoise() {}
}
