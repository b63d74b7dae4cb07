// Stand-in for Minecraft's Level: a flat world (stone below y = 0, air above) that keeps its entities by id and ticks them.
package net.minecraft.world.level;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

import org.slf4j.Logger;

/**
 * Keeps entities by id in adding order and ticks them; unlike Minecraft's Level, this stub is
 * concrete, reads no chunks and judges line of sight by sampling points.
 */
public class Level implements BlockGetter {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    public Level(boolean clientSide, long seed) {
        f_46443_ = clientSide;
        f_46441_ = RandomSource.create(seed);
    }

    /** Advances the clock, ticks every entity, then takes out the dead. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities.values())) {
            if (entities.get(entity.m_19879_()) == entity) entity.tick();
        }
        for (Entity entity : List.copyOf(entities.values())) {
            if (!entity.m_6084_()) removeEntity(entity);
        }
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Every position below y = 0 is stone and every other is air in this stub, while Minecraft
        // reads the state from the loaded chunk.
        return (pos.m_123342_() < 0 ? Blocks.STONE : Blocks.AIR).m_49966_();
    }

    /** getEntity */
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /** addFreshEntity: kept by id, then EntityJoinLevelEvent */
    public boolean m_7967_(Entity entity) {
        // Always keeps the entity and answers true, replacing any entity with the same id; Forge
        // lets a cancelled join event stop the add, but here the event is posted after it.
        entities.put(entity.m_19879_(), entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_(), entity)) {
            entity.setRemoved();
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box)) found.add(type.cast(entity));
        }
        return found;
    }

    /** getEntities */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && entity.m_20191_().intersects(box) && predicate.test(entity)) found.add(entity);
        }
        return found;
    }

    /** Whether no solid block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity from, Entity to) {
        Vec3 a = eyes(from), b = eyes(to);
        int steps = (int) Math.ceil(Math.sqrt(b.m_82546_(a).m_82556_()) / 0.2);
        for (int i = 1; i < steps; i++) {
            Vec3 p = a.m_82549_(b.m_82546_(a).m_82490_(i / (double) steps));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) return false;
        }
        return true;
    }

    private static Vec3 eyes(Entity entity) {
        return entity.m_20182_().m_82549_(new Vec3(0, entity.m_6972_(entity.m_20089_()).height * 0.85, 0));
    }

    /** playSound: logged */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        LOGGER.info("[sound] {} ({}) at {} volume {} pitch {}", sound, source, new Vec3(x, y, z), volume, pitch);
    }
}
