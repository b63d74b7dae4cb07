package com.welvovel.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the interpolation fields {@link LivingEntity} keeps for position updates:
 * the {@code lerpSteps} countdown plus the {@code lerpX}/{@code lerpZ} targets.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityLerpAccessor {

	/**
	 * Reading and writing the countdown lets callers see whether an interpolation is pending and
	 * cancel it by setting zero.
	 */
	@Accessor("lerpSteps")
	int welvovel$getLerpSteps();

	@Accessor("lerpSteps")
	void welvovel$setLerpSteps(int lerpSteps);

	/**
	 * Only the horizontal targets are exposed; no accessor exists for the vertical one.
	 */
	@Accessor("lerpX")
	double welvovel$getLerpX();

	@Accessor("lerpZ")
	double welvovel$getLerpZ();
}
