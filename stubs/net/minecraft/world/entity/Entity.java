// Stand-in for Minecraft's Entity: id, position, motion, box, rotation, persistent data and a plain ground physics step.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random;
    private double x, y, z;
    /** xo, zo: x and z at the start of the tick */
    public double f_19790_, f_19792_;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot, xRot;
    private boolean onGround;
    private boolean removed;
    private CompoundTag persistentData = new CompoundTag();
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** hasImpulse */
    public boolean f_19812_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** hurtMarked */
    public boolean f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, where the game's Entity creates its own unseeded source.
        random = RandomSource.create(level.f_46441_.m_188503_(Integer.MAX_VALUE));
        m_6034_(0, 0, 0);
    }

    public void tick() {
        f_19790_ = x;
        f_19792_ = z;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
    }

    /** Moves by the given step: no walking into solid blocks, and a landing on the top of the block below. */
    public void move(Vec3 step) {
        if (step.m_82556_() < 1.0E-7) return;
        double nx = x + step.f_82479_, nz = z + step.f_82481_;
        // Tests only the block at the destination's feet and drops the whole horizontal step,
        // where the game clips each axis against collision boxes and can step up.
        f_19862_ = solidAt(nx, y, nz);
        if (f_19862_) {
            nx = x;
            nz = z;
        }
        double ny = y + step.f_82480_;
        if (step.f_82480_ <= 0 && solidAt(nx, ny, nz)) ny = Math.floor(ny) + 1.0;
        m_6034_(nx, ny, nz);
    }

    private boolean solidAt(double px, double py, double pz) {
        BlockPos pos = BlockPos.m_274561_(px, py, pz);
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes only ForgeData, where the game also saves position, motion, rotation and other
        // state; load likewise reads back only this.
        tag.m_128365_("ForgeData", persistentData.copy());
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        persistentData = tag.m_128469_("ForgeData").copy();
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        bb = m_6972_(m_20089_()).m_20393_(m_20182_());
        // Ground contact is set here from the block just below, where the game's setPos leaves
        // onGround to move.
        onGround = solidAt(x, y - 1.0E-3, z);
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getBlockY */
    public int m_146904_() {
        return Mth.m_14107_(y);
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** push: adds to the velocity */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82549_(new Vec3(x, y, z)));
        f_19812_ = true;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getPose */
    public Pose m_20089_() {
        // Always standing here; the game reads the pose from synced entity data.
        return Pose.STANDING;
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return type.getDimensions();
    }

    /** getBbWidth */
    public float m_20205_() {
        return m_6972_(m_20089_()).width;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
        bb = box;
    }

    /** refreshDimensions: the box back to the pose's size at the position */
    public void m_6210_() {
        bb = m_6972_(m_20089_()).m_20393_(m_20182_());
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return type.m_20674_() == MobCategory.MONSTER ? SoundSource.HOSTILE : SoundSource.NEUTRAL;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) {
        // Only two illager types count as allied, where the game's Entity compares scoreboard
        // teams.
        return type.isIllager() && other.type.isIllager();
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    public void setRemoved() {
        removed = true;
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
