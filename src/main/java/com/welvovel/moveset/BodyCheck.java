package com.welvovel.moveset;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Mob-vs-mob body collision for WelvoVel custom AI: overlapping living bodies are
 * nudged apart horizontally.
 */
public final class BodyCheck {

	/** Shove strength per block of overlap while walking. */
	private static final double SHOVE_WALKING = 0.22;
	/** Shove strength per block of overlap while attacking. */
	private static final double SHOVE_ATTACKING = 0.12;
	/** While attacking, overlap shallower than this fraction of the contact distance is ignored. */
	private static final double ATTACK_DEADZONE = 0.1;
	/** One impulse never exceeds this, no matter how deep the overlap. */
	private static final double MAX_SHOVE = 0.3;
	/** Horizontal velocity multiplier for a walking mob that is pressing into another body. */
	private static final double SELF_BRAKE = 0.65;
	/** Extra margin added to the summed half-widths for contact detection. */
	private static final double BULK = 0.35;

	/**
	 * Nudges each overlapping pushable living entity directly away from {@code self}, using
	 * horizontal distance against the summed half-widths plus {@link #BULK}.
	 */
	public static void push(LivingEntity self, boolean attacking) {
		// Search slightly past the contact margin so every touching body is found
		AABB reach = self.m_20191_().m_82377_(BULK + 0.05, 0.0, BULK + 0.05);
		// Only bodies that are pushable, living and alive count, and self is excluded from its own
		// search.
		List<Entity> blockers = self.m_9236_().m_6249_(self, reach,
				e -> e.m_6094_() && e instanceof LivingEntity && e.m_6084_());
		if (blockers.isEmpty()) return;

		boolean pressed = false;
		for (Entity other : blockers) {
			double dx = other.m_20185_() - self.m_20185_();
			double dz = other.m_20189_() - self.m_20189_();
			double dist = Math.sqrt(dx * dx + dz * dz);
			// Below this distance the direction would divide by nearly zero, so a unit vector from
			// the yaw stands in with dist set to 1.
			if (dist < 1.0e-4) { // dead center (e.g. spawned on top of someone): shove along the mob's facing
				double yrad = self.m_146908_() * (Math.PI / 180.0);
				dx = -Math.sin(yrad); dz = Math.cos(yrad); dist = 1.0;
			}
			// Example: two mobs 0.6 wide give 0.3 + 0.35 + 0.3 = 0.95 blocks; closer than that
			// they are in contact.
			double minGap = self.m_20205_() * 0.5 + BULK + other.m_20205_() * 0.5;
			double overlap = minGap - dist;
			if (overlap <= 0) continue;
			// Set before the attack deadzone check, so a shallow contact still brakes a walking
			// mob.
			pressed = true;
			if (attacking && overlap < minGap * ATTACK_DEADZONE) continue;
			// Example: 0.5 blocks of overlap while walking gives 0.5 * 0.22 = 0.11; overlap past
			// about 1.36 blocks hits the 0.3 cap.
			double strength = Math.min(overlap * (attacking ? SHOVE_ATTACKING : SHOVE_WALKING), MAX_SHOVE);
			other.m_5997_(dx / dist * strength, 0, dz / dist * strength);
			// Players get their velocity sent to the client; other entities get the impulse flag
			if (other instanceof ServerPlayer) other.f_19864_ = true;
			else other.f_19812_ = true;
		}
		// Vertical velocity is kept so braking never interferes with jumping or falling.
		if (pressed && !attacking) self.m_20256_(self.m_20184_().m_82542_(SELF_BRAKE, 1.0, SELF_BRAKE));
	}

	private BodyCheck() {}
}
