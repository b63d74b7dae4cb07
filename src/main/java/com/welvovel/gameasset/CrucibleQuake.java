package com.welvovel.gameasset;

import com.welvovel.WelvoVel;
import com.welvovel.compat.PoiseBridge;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import yesman.epicfight.api.utils.LevelUtil;
import yesman.epicfight.gameasset.EpicFightSounds;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * The Crucible Knight's ground eruption: a cone that widens from the
 * knight's feet to the tip of the line, shown with fracture stamps,
 * deepslate shards, a shockwave ring and debris, and damaging everything
 * standing on the ground inside it.
 *
 * <ul>
 *   <li><b>Eruption</b> ({@link #erupt}): three fracture stamps down the
 *   line ({@link LevelUtil#circleSlamFracture}), widening toward the tip,
 *   plus the scenery and one damage pass over the cone.</li>
 *   <li><b>Ground shatter</b> ({@link #groundShatter}): a single quiet
 *   fracture stamp in front of the knight.</li>
 * </ul>
 */
public final class CrucibleQuake {
        // ── tunables ─────────────────────────────────────────────────────────

    /** Forward reach of the line. */
    private static final double LENGTH = 5.85;
    /** Lateral half-width at the tip. */
    private static final double END_HALF_WIDTH = 3.9;
    /** Lateral half-width at the knight's feet. */
    private static final double APEX_HALF_WIDTH = 2.28;
    /** Targets this far or more above the floor beneath them are airborne and are not hit. */
    private static final double CLEARS_AT = 0.6;
    /** Multiplier on the knight's attack damage. */
    private static final float DAMAGE_MULT = 1.0F;
    private static final double POISE_MULT = 1.5;
    private static final double STANCE_MULT = 1.5;

    // ── optional dependency: er_animations spike entity ───────────────────────

    private static EntityType<?> spikeType;
    private static boolean spikeLookupDone;

    private static final int DUST_PALE = 0xC8B79A; // pale dust colour

    // ── optional dependency: er_animations vfx entity ────────────────────────

    private static final int STYLE_SHOCKWAVE = 0;
    private static EntityType<?> vfxType;
    private static boolean vfxLookupDone;

    private CrucibleQuake() {}

        // ── the eruption ─────────────────────────────────────────────────────

    /** The line slam: scenery, three fracture stamps down the line, then the damage pass. */
    public static void erupt(LivingEntityPatch<?> patch) {
        LivingEntity knight = patch.getOriginal();
        if (!(knight.m_9236_() instanceof ServerLevel level)) return;

        double yaw = Math.toRadians(patch.getYRot());
        Vec3 fwd = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 side = new Vec3(fwd.f_82481_, 0.0D, -fwd.f_82479_);
        Vec3 origin = knight.m_20182_();

        // Scenery first, then the fracture stamps down the line.
        spawnScenery(level, origin, fwd, side);

        slamFracture(knight, 1.5, 1.4, 0.20F);  // near the knight
        slamFracture(knight, 3.4, 2.0, 0.0F);   // mid-line
        slamFracture(knight, 5.2, 2.7, 0.0F);   // tip: widest spread

        strikeCone(level, knight, origin, fwd, side);
    }

    /**
     * One damage pass down the long axis: a widening cone from the knight's
     * feet to the tip, all living entities in it. Wide targets are caught by
     * the axis-aligned prefilter and corrected by their real width.
     */
    private static void strikeCone(ServerLevel level, LivingEntity knight, Vec3 origin, Vec3 fwd, Vec3 side) {
        // The box spans the line from feet to tip, padded by the tip half-width plus one block
        // sideways and four vertically, so wide or tall targets at the edge still reach the exact
        // cone test.
        AABB sweep = new AABB(origin, origin.m_82549_(fwd.m_82490_(LENGTH)))
                .m_82377_(END_HALF_WIDTH + 1.0D, 4.0D, END_HALF_WIDTH + 1.0D);
        DamageSource source = level.m_269111_().m_269333_(knight);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, sweep)) {
            if (target == knight || target.m_21224_() || !target.m_5789_()) continue;
            if (target.m_7307_(knight)) continue; // allies are untouchable
            if (target instanceof Player p && (p.m_7500_() || p.m_5833_())) continue;

            LivingEntityPatch<?> victim = EpicFightCapabilities.getEntityPatch(target, LivingEntityPatch.class);
            // Skips targets whose current Epic Fight state would not take damage from this source,
            // so no hit is forced on them.
            if (victim != null && !victim.getEntityState().attackResult(source).dealtDamage()) continue;

            Vec3 rel = target.m_20182_().m_82546_(origin);
            double along = rel.f_82479_ * fwd.f_82479_ + rel.f_82481_ * fwd.f_82481_;
            // Feet behind the knight, or fully past the tip, are not hit.
            double halfWidth = target.m_20205_() * 0.5D;
            // A quarter block of slack behind the knight, and the target's half-width past the
            // tip, so bodies overlapping either end still count.
            if (along < -0.25D || along > LENGTH + halfWidth) continue;
            // The line widens from the apex width at the knight to the
            // end width at the tip, widened by the target's half-width.
            double f = Mth.m_14008_(along, 0.0D, LENGTH) / LENGTH;
            // Worked example: at along 2.925 (half the length) f is 0.5, so the half-width is 2.28
            // + 1.62 * 0.5 = 3.09, plus the target's half-width.
            double width = APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * f + halfWidth;
            double sideways = Math.abs(rel.f_82479_ * side.f_82479_ + rel.f_82481_ * side.f_82481_);
            if (sideways > width) continue;

            double floor = floorYBelow(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), 3);
            // Feet 0.6 or more above the floor count as airborne; NaN means no floor within three
            // blocks below, which also spares the target.
            if (Double.isNaN(floor) || target.m_20186_() - floor >= CLEARS_AT) continue; // no floor or airborne
            // Line of sight is only checked when the knight is a Mob; other casters skip this
            // test.
            if (knight instanceof Mob mob && !mob.m_21574_().m_148306_(target)) continue; // no hits through walls

            strike(level, knight, target);
        }
    }

    private static void strike(ServerLevel level, LivingEntity knight, LivingEntity target) {
        // A zero attack-damage attribute gives a zero-damage hit, but poise is still chipped
        // below.
        float damage = (float) knight.m_21133_(Attributes.f_22281_) * DAMAGE_MULT;

        // Clear the target's hurt cooldown for this one hit and restore it
        // afterwards; velocity and hurtMarked are stashed and restored so
        // the hit causes no knockback.
        int iframes = target.f_19802_;
        // Invulnerability ticks are zeroed for this hit only and put back afterwards, so the quake
        // lands even right after another hit and does not hand out fresh immunity.
        target.f_19802_ = 0;
        Vec3 momentum = target.m_20184_();
        boolean hurtMarked = target.f_19864_;
        target.m_6469_(level.m_269111_().m_269333_(knight), damage);
        target.f_19802_ = iframes;
        // Velocity and the hurt-marked flag are put back after the hurt call, undoing the
        // knockback it applied.
        target.m_20256_(momentum);
        target.f_19864_ = hurtMarked;

        // Runs whether or not the hurt call above dealt damage.
        PoiseBridge.chip(target, knight, POISE_MULT, STANCE_MULT);
    }

    // ── the eruption scenery ───────────────────────────────────────────────────

    /**
     * The line, shown: two sounds, a shockwave ring, a fan of debris, rows
     * of shards across the cone and a dust burst per row.
     */
    private static void spawnScenery(ServerLevel level, Vec3 origin, Vec3 fwd, Vec3 side) {
        RandomSource r = level.f_46441_;
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11913_,
                SoundSource.HOSTILE, 1.2F, 1.0F);
        level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_144108_,
                SoundSource.HOSTILE, 1.4F, 0.55F);

        // A pale shockwave ring growing out along the line.
        spawnRing(level, origin.m_82549_(fwd.m_82490_(LENGTH * 0.3)), 0.5F, (float) LENGTH, 1.8F, DUST_PALE, 11);

        // ── Debris chips fired outward across the cone. ─────────────────────
        shatterFan(level, origin, fwd, side, r);

        // ── Rows of shards across the cone: larger and leaning harder toward
        // the tip, rising later and holding shorter the further out the row.
        int rows = 5;
        // Rows sit at 1/5 through 5/5 of the length, so the first row is already 1.17 blocks out
        // and the last is at the tip.
        for (int i = 0; i < rows; i++) {
            double f = (i + 1) / (double) rows;
            double dist = LENGTH * f;
            double half = APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * f;
            // About one shard per 0.9 blocks of row width, never fewer than two; the tip row (half
            // 3.9) gets round(8.67) = 9.
            int shards = Math.max(2, (int) Math.round(half * 2.0 / 0.9));
            for (int k = 0; k < shards; k++) {
                // Spreads shards evenly from -1 to +1 across the row; the shards == 1 branch
                // guards the division though the max above keeps shards at two or more.
                double t = shards == 1 ? 0.0 : (k / (double) (shards - 1)) * 2.0 - 1.0;
                double jitter = (r.m_188500_() - 0.5) * 0.35;
                Vec3 at = origin.m_82549_(fwd.m_82490_(dist + jitter)).m_82549_(side.m_82490_(t * half));
                double floor = floorYBelow(level, at.f_82479_, origin.f_82480_ + 0.5, at.f_82481_, 3);
                if (Double.isNaN(floor)) continue;
                float size = (float) ((0.85 + 0.5 * f) * (0.85 + r.m_188501_() * 0.3));
                float tilt = r.m_188501_() * 360.0F;
                // Face away from the origin.
                float facing = (float) Math.toDegrees(Math.atan2(-(at.f_82479_ - origin.f_82479_), at.f_82481_ - origin.f_82481_));
                float lean = (float) (10.0 + f * 22.0); // leans harder down the line
                float skew = (r.m_188501_() - 0.5F) * 20.0F;
                // Outer rows rise later (2 + i ticks) and hold shorter (10 - i ticks); sink stays
                // 6.
                spawnShard(level, at.f_82479_, floor, at.f_82481_, size, tilt, facing, lean, skew,
                        2 + i, (10 - i), 6);
            }
            // Dust burst at the row's centre, spread with the row's width.
            Vec3 marker = origin.m_82549_(fwd.m_82490_(dist));
            double floor = floorYBelow(level, marker.f_82479_, origin.f_82480_ + 0.5, marker.f_82481_, 3);
            if (!Double.isNaN(floor)) {
                level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152550_.m_49966_()),
                        marker.f_82479_, floor + 0.4, marker.f_82481_, 8, half * 0.45, 0.25, half * 0.45, 0.08);
            }
        }
    }

    /**
     * One er_animations spike at (x, ground, z) that rises, holds and sinks
     * over the given tick counts. No-op if {@code er_animations} is absent.
     */
    private static void spawnShard(ServerLevel level, double x, double ground, double z,
                                   float size, float tilt, float facing, float lean, float skew,
                                   int rise, int hold, int sink) {
        // The registry is looked up once per game session; an absent entity type stays null and
        // every later call returns at once.
        if (!spikeLookupDone) {
            spikeLookupDone = true;
            ResourceLocation id = new ResourceLocation("er_animations", "spike");
            if (ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                spikeType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            } else {
                WelvoVel.LOGGER.info("er_animations spike entity absent; crucible quake runs particles-only.");
            }
        }
        if (spikeType == null) return;
        Entity shard = spikeType.m_20615_(level);
        if (shard == null) return;
        CompoundTag tag = shard.m_20240_(new CompoundTag());
        tag.m_128350_("Size", size);
        tag.m_128350_("Tilt", tilt);
        tag.m_128350_("Facing", facing);
        tag.m_128350_("Lean", lean);
        tag.m_128350_("Skew", skew);
        tag.m_128405_("Rise", rise);
        tag.m_128405_("Hold", hold);
        tag.m_128405_("Sink", sink);
        tag.m_128359_("Block", "minecraft:deepslate");
        tag.m_128379_("Slender", false);
        shard.m_20258_(tag);
        shard.m_6034_(x, ground, z);
        level.m_7967_(shard);
    }

    /**
     * A shockwave ring from er_animations, placed on the floor below
     * {@code at}. Silent no-op if {@code er_animations} is absent.
     */
    private static void spawnRing(ServerLevel level, Vec3 at, float from, float to,
                                  float extent, int color, int lifetime) {
        if (!vfxLookupDone) {
            vfxLookupDone = true;
            ResourceLocation id = new ResourceLocation("er_animations", "vfx");
            if (ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
                vfxType = ForgeRegistries.ENTITY_TYPES.getValue(id);
            }
        }
        if (vfxType == null) return;
        Entity effect = vfxType.m_20615_(level);
        if (effect == null) return;
        CompoundTag tag = effect.m_20240_(new CompoundTag());
        tag.m_128405_("Style", STYLE_SHOCKWAVE);
        tag.m_128405_("Color", color);
        tag.m_128405_("ColorTo", color);
        tag.m_128350_("From", from);
        tag.m_128350_("To", to);
        tag.m_128350_("Extent", extent);
        tag.m_128405_("Lifetime", lifetime);
        effect.m_20258_(tag);
        // Falls back to the raw height when no floor is found within reach.
        double ground = floorYBelow(level, at.f_82479_, at.f_82480_ + 0.5, at.f_82481_, 3);
        effect.m_6034_(at.f_82479_, Double.isNaN(ground) ? at.f_82480_ : ground + 0.05, at.f_82481_);
        level.m_7967_(effect);
    }

    /**
     * Debris fan: 22 random spots across the cone, each firing a few chips
     * of the block underneath outward from the knight.
     */
    private static void shatterFan(ServerLevel level, Vec3 origin, Vec3 fwd, Vec3 side, RandomSource r) {
        for (int i = 0; i < 22; i++) {
            double u = r.m_188500_();
            // Distances run 0.6 to 5.85, so the fan stops exactly at LENGTH.
            double dist = 0.6 + u * 5.25;
            double half = APEX_HALF_WIDTH + (END_HALF_WIDTH - APEX_HALF_WIDTH) * (dist / LENGTH);
            double t = (r.m_188500_() * 2.0 - 1.0) * half * 0.9;
            Vec3 at = origin.m_82549_(fwd.m_82490_(dist)).m_82549_(side.m_82490_(t));
            double floor = floorYBelow(level, at.f_82479_, origin.f_82480_ + 0.5, at.f_82481_, 3);
            if (Double.isNaN(floor)) continue;
            // Half a block under the floor surface selects the block whose top the floor lies on.
            BlockPos under = BlockPos.m_274561_(at.f_82479_, floor - 0.5, at.f_82481_);
            if (level.m_8055_(under).m_60795_()) continue;
            BlockParticleOption chips = new BlockParticleOption(ParticleTypes.f_123794_, level.m_8055_(under));
            double dx = at.f_82479_ - origin.f_82479_, dz = at.f_82481_ - origin.f_82481_;
            // Clamped so a spot right on the origin does not divide by zero.
            double dl = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
            for (int c = 0; c < 3; c++) {
                // A count of 0 makes the three speed arguments a single particle's velocity,
                // scaled by 1.0, instead of a random spread.
                level.m_8767_(chips, at.f_82479_, floor + 0.2, at.f_82481_, 0,
                        dx / dl * 0.4 * (0.5 + r.m_188500_()), 0.4 * (0.8 + r.m_188500_()),
                        dz / dl * 0.4 * (0.5 + r.m_188500_()), 1.0);
            }
        }
    }

    /** A single quiet fracture stamp three blocks in front of the knight. */
    public static void groundShatter(LivingEntityPatch<?> patch) {
        slamFracture(patch.getOriginal(), 3.0, 1.2, 0.12F);
    }

    // ── shared stamp helper ──────────────────────────────────────────────────

    /**
     * One fracture stamp {@code forwardBlocks} ahead along the entity's
     * horizontal look direction, with a slam sound if {@code volume} is positive.
     */
    private static void slamFracture(LivingEntity e, double forwardBlocks, double radius, float volume) {
        Vec3 look = e.m_20154_();
        Vec3 fwd = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking straight up or down leaves almost no horizontal part; it is then left
        // unnormalised rather than divided by near zero.
        if (fwd.m_82556_() > 1.0E-4D) fwd = fwd.m_82541_();
        // Coordinates are rounded to whole numbers, so the stamp lands on the nearest block grid
        // point, half a block below the feet.
        Vec3 pos = new Vec3(Math.round(e.m_20185_() + fwd.f_82479_ * forwardBlocks), e.m_20186_() - 0.5D,
                            Math.round(e.m_20189_() + fwd.f_82481_ * forwardBlocks));
        LevelUtil.circleSlamFracture(e, e.m_9236_(), pos, radius, true, true, false);
        if (volume > 0.0F) {
            e.m_9236_().m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    EpicFightSounds.SLAM_LIGHT.get(), SoundSource.BLOCKS, volume, 1.0F);
        }
    }

    /** Top of the nearest collision surface at or below (x, y, z), searching {@code reach} blocks down; NaN if none. */
    private static double floorYBelow(ServerLevel level, double x, double y, double z, int reach) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x), Mth.m_14107_(y + 0.001), Mth.m_14107_(z));
        for (int i = 0; i <= reach; i++) {
            VoxelShape shape = level.m_8055_(cursor).m_60812_(level, cursor);
            // Returns the shape's top, so slabs and other partial blocks yield fractional floor
            // heights.
            if (!shape.m_83281_()) return cursor.m_123342_() + shape.m_83297_(Direction.Axis.Y);
            cursor.m_122184_(0, -1, 0);
        }
        return Double.NaN;
    }
}
