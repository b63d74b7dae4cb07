package com.welvovel.compat;

import com.welvovel.WelvoVel;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The entirety of this mod's contact with Poise and Stance.
 *
 * No declared dependency, so every touch is by name, resolved once. When the mod is absent
 * every call here returns before doing anything.
 */
public final class PoiseBridge
{
    private PoiseBridge() {}

    /** ExternalHitPoise.weaponScaled, or null meaning: do nothing at all. */
    private static Method weaponScaled;
    /** Whether {@link #weaponScaled} is decided yet - decided once, never again. */
    private static boolean resolved;

    /** AnimationPoiseBonuses.registerBonus(animation, poise, hyperArmor), or null. */
    private static Method registerBonus;
    /** Whether {@link #registerBonus} is answered - which may well be a null. */
    private static boolean bonusResolved;

    /** PoiseAttackMultipliers.registerMultiplier(animation, factor), or null. */
    private static Method registerMultiplier;
    /** Whether {@link #registerMultiplier} is answered. */
    private static boolean multiplierResolved;
    /**
     * Whether PoiseConfig's stance base is resolved, and the base itself; -1 when Poise is
     * absent.
     */
    private static boolean stanceBaseResolved;
    private static double stanceBase = -1;

    /**
     * Register an animation's extra poise and hyper-armour flag with Poise. No-op when Poise
     * is absent; disabled for the session after a failed call.
     */
    public static void registerAnimationBonus(ResourceLocation animationId, double extraPoise, boolean hyperArmor)
    {
        // The flag is set before the lookup so a missing class is probed only once; a null result
        // is a final answer, not a retry signal.
        if (!bonusResolved)
        {
            bonusResolved = true;
            try
            {
                Class<?> api = Class.forName("com.epicfightaddon.api.AnimationPoiseBonuses");
                registerBonus = api.getMethod("registerBonus",
                        ResourceLocation.class, double.class, boolean.class);
            }
            catch (Throwable absent)
            {
                registerBonus = null;
            }
        }
        // Covers both a failed lookup and a call that failed earlier in the session.
        if (registerBonus == null) return;

        try
        {
            registerBonus.invoke(null, animationId, extraPoise, hyperArmor);
        }
        catch (Throwable broken)
        {
            // Any invocation failure switches the bridge off for good; later registrations return
            // here without trying again.
            registerBonus = null;
            WelvoVel.LOGGER.warn("Poise animation-bonus bridge failed; grit loses its poise half.", broken);
        }
    }

    /**
     * Register a per-animation outgoing-damage multiplier with Poise. No-op when Poise or
     * its multiplier registry is absent; disabled silently after a failed call.
     */
    public static void registerAttackMultiplier(ResourceLocation animationId, double multiplier)
    {
        if (!multiplierResolved)
        {
            // Same resolve-once rule as the bonus bridge: an absent registry is remembered as null
            // and never looked up again.
            multiplierResolved = true;
            try
            {
                Class<?> api = Class.forName("com.epicfightaddon.api.PoiseAttackMultipliers");
                registerMultiplier = api.getMethod("registerMultiplier",
                        ResourceLocation.class, double.class);
            }
            catch (Throwable absent)
            {
                registerMultiplier = null;
            }
        }
        if (registerMultiplier == null) return;
        try
        {
            registerMultiplier.invoke(null, animationId, multiplier);
        }
        catch (Throwable broken)
        {
            // Unlike the other bridges, a failure here is not logged; the multiplier just stops
            // being sent.
            registerMultiplier = null;
        }
    }

    /**
     * The stance base from Poise's config, or -1 when Poise is absent.
     */
    public static double stanceBase()
    {
        if (!stanceBaseResolved)
        {
            // Marked resolved up front, so even a half-read config is never retried; the value
            // settled here is returned for the rest of the session.
            stanceBaseResolved = true;
            try
            {
                Class<?> cfg = Class.forName("com.epicfightaddon.config.PoiseConfig");
                // If this constant cannot be read, the whole mod counts as absent and the result
                // stays -1.
                double fallback = cfg.getField("DEFAULT_BASE_STANCE").getDouble(null);

                // A config that cannot be read is treated as the shipped default.
                stanceBase = fallback;
                try
                {
                    Object baseStanceValue = cfg.getField("BASE_STANCE").get(null);
                    Method getOr = cfg.getMethod("getOr",
                            ForgeConfigSpec.DoubleValue.class, double.class);
                    // The result is read as a Number, so any boxed numeric return type is
                    // accepted.
                    stanceBase = ((Number) getOr.invoke(null, baseStanceValue, fallback)).doubleValue();
                }
                catch (Throwable configUnreadable)
                {
                    WelvoVel.LOGGER.warn("Poise stance config unreadable; using its default base {}.",
                            fallback, configUnreadable);
                }
            }
            catch (Throwable absent)
            {
                // -1 is the "absent" sentinel callers compare against; a real base from the config
                // could only be confused with it if the config itself held -1.
                stanceBase = -1;
                WelvoVel.LOGGER.info("Poise mod absent or unrecognisable; the stance grant is skipped.");
            }
        }
        return stanceBase;
    }

    /**
     * Chip {@code attacker}'s poise on {@code target}, scaled by the given multipliers.
     * No-op when Poise is absent.
     */
    public static void chip(LivingEntity target, LivingEntity attacker,
                            double poiseMultiplier, double stanceMultiplier)
    {
        if (!resolved)
        {
            // Resolved once per session; an absent mod logs a single info line here, not once per
            // hit.
            resolved = true;
            try
            {
                Class<?> api = Class.forName("com.epicfightaddon.api.ExternalHitPoise");
                weaponScaled = api.getMethod("weaponScaled",
                        LivingEntity.class, LivingEntity.class, double.class, double.class);
            }
            catch (Throwable absent)
            {
                weaponScaled = null;
                WelvoVel.LOGGER.info("Poise and Stance not installed; scripted hits deal no poise damage.");
            }
        }
        // Null means either Poise is missing or an earlier call failed; both make every later chip
        // a no-op.
        if (weaponScaled == null) return;
        try
        {
            weaponScaled.invoke(null, target, attacker, poiseMultiplier, stanceMultiplier);
        }
        catch (Throwable broken)
        {
            // A single failed call disables poise chipping until restart, so one bad hit is not
            // logged on every swing.
            weaponScaled = null;
            WelvoVel.LOGGER.warn("Poise bridge call failed; disabling it for this session.", broken);
        }
    }
}
