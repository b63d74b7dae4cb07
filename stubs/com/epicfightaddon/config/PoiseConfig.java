// Stand-in for the Poise mod's config: the stance base, its default when the config is not loaded.
package com.epicfightaddon.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class PoiseConfig {
    public static final double DEFAULT_BASE_STANCE = 20.0;
    public static final ForgeConfigSpec.DoubleValue BASE_STANCE = new ForgeConfigSpec.Builder()
            .comment("Stance every living entity starts with.").defineInRange("base_stance", DEFAULT_BASE_STANCE, 0.0, 1000.0);

    /** The value, or the fallback while the config is not loaded. */
    public static Double getOr(ForgeConfigSpec.DoubleValue value, double fallback) {
        try {
            return value.get();
        } catch (IllegalStateException notLoaded) {
            return fallback;
        }
    }

    private PoiseConfig() {}
}
