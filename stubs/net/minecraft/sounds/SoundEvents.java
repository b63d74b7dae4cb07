// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = new SoundEvent(new ResourceLocation("minecraft", "entity.generic.explode"));
    /** a block sound added in 1.17 */
    public static final SoundEvent f_144108_ = new SoundEvent(new ResourceLocation("minecraft", "block.deepslate.break"));

    private SoundEvents() {}
}
