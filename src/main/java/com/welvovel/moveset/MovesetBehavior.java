/*
 * Adapts a MovesetGoal, built from the mob patch, brain and state, to Epic Fight's combat-behavior
 * hooks. Each hook forwards to the matching goal method, and the start and continue checks first
 * refuse mobs whose main-hand item is a ProjectileWeaponItem.
 */
package com.welvovel.moveset;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ProjectileWeaponItem;

import yesman.epicfight.world.capabilities.entitypatch.MobPatch;
import yesman.epicfight.world.entity.ai.behavior.AnimatedCombatBehavior;
import yesman.epicfight.world.entity.ai.goal.CombatBehaviors;

/**
 * Runs a {@link MovesetGoal} as an Epic Fight combat behavior.
 */
public class MovesetBehavior extends AnimatedCombatBehavior<MobPatch<?>> {
	private final MovesetGoal goal;
	/**
	 * Set on start and cleared on stop, so the goal's stop method runs once per start.
	 */
	private boolean running;

	public MovesetBehavior(MobPatch<?> mobpatch, Brain brain, MovesetState state) {
		super(mobpatch, CombatBehaviors.builder().build(mobpatch));
		this.goal = new MovesetGoal(mobpatch, brain, state);
	}

	/**
	 * Mobs holding a projectile weapon (bows, crossbows and the like) don't use the moveset.
	 */
	private static boolean holdingRangedWeapon(Mob mob) {
		return mob.m_21205_().m_41720_() instanceof ProjectileWeaponItem;
	}

	@Override
	protected boolean m_6114_(ServerLevel level, Mob mob) {
		return !holdingRangedWeapon(mob) && goal.m_8036_();
	}

	@Override
	protected boolean m_6737_(ServerLevel level, Mob mob, long gameTime) {
		// The ranged-weapon check is repeated here, so switching to a bow mid-fight ends the
		// behavior.
		return !holdingRangedWeapon(mob) && goal.m_8045_();
	}

	@Override
	protected void m_6735_(ServerLevel level, Mob mob, long gameTime) {
		this.running = true;
		this.goal.m_8056_();
	}

	@Override
	protected void m_6725_(ServerLevel level, Mob mob, long gameTime) {
		this.goal.m_8037_();
	}

	@Override
	protected void m_6732_(ServerLevel level, Mob mob, long gameTime) {
		// A stop without a prior start, or a repeated stop, never reaches the goal.
		if (this.running) {
			this.running = false;
			this.goal.m_8041_();
		}
	}
}
