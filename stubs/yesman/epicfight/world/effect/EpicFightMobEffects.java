// Stand-in for Epic Fight's EpicFightMobEffects: the effects the mod gives.
package yesman.epicfight.world.effect;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;

public final class EpicFightMobEffects {
    private static final MobEffect STUN_IMMUNITY_EFFECT = new MobEffect("epicfight:stun_immunity");
    public static final Supplier<MobEffect> STUN_IMMUNITY = () -> STUN_IMMUNITY_EFFECT;

    private EpicFightMobEffects() {}
}
