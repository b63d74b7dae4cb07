// Stand-in for Minecraft's ServerLevel: the server's level, with its players; particle bursts are logged.
package net.minecraft.server.level;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class ServerLevel extends Level {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(long seed) {
        super(false, seed);
    }

    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity instanceof ServerPlayer player) players.add(player);
        return super.m_7967_(entity);
    }

    /** sendParticles: logged */
    public <T extends ParticleOptions> void m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Only logs the burst; the game's sendParticles sends it to nearby players and returns how
        // many received it.
        LOGGER.info("[particles] {} x{} at {}", particle, count, new Vec3(x, y, z));
    }
}
