// Stand-in for Epic Fight's LevelUtil: a ground fracture becomes one log line naming where and how wide.
package yesman.epicfight.api.utils;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public final class LevelUtil {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Ignores noSound, noParticle and hurtEntities; Epic Fight's version honors them.
     */
    public static boolean circleSlamFracture(LivingEntity caster, Level level, Vec3 center, double radius,
                                             boolean noSound, boolean noParticle, boolean hurtEntities) {
        LOGGER.info("[fracture] {} cracks the ground at {}, radius {}", caster, center, radius);
        return true;
    }

    private LevelUtil() {}
}
