// Stand-in for Minecraft's Brain: behaviours by priority and activity; FIGHT runs while the mob has a target.
package net.minecraft.world.entity.ai;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.schedule.Activity;

public class Brain {
    private final Map<Integer, Map<Activity, Set<Behavior<?>>>> behaviorsByPriority = new TreeMap<>();

    public void addBehavior(Activity activity, int priority, Behavior<?> behavior) {
        behaviorsByPriority.computeIfAbsent(priority, p -> new TreeMap<>((a, b) -> a.toString().compareTo(b.toString())))
                .computeIfAbsent(activity, a -> new LinkedHashSet<>()).add(behavior);
    }

    /** Removes the behaviours of the given class at that priority of the activity; false when there were none. */
    public boolean removeBehavior(Activity activity, int priority, Class<?> type) {
        Set<Behavior<?>> behaviors = behaviorsByPriority.getOrDefault(priority, Map.of()).get(activity);
        return behaviors != null && behaviors.removeIf(type::isInstance);
    }

    @SuppressWarnings("unchecked")
    public void tick(ServerLevel level, LivingEntity entity) {
        boolean fighting = entity instanceof Mob mob && mob.m_5448_() != null;
        long time = level.m_46467_();
        for (Map<Activity, Set<Behavior<?>>> byActivity : behaviorsByPriority.values()) {
            for (Map.Entry<Activity, Set<Behavior<?>>> entry : byActivity.entrySet()) {
                // Only FIGHT ever runs, and only while the mob has a target; Minecraft picks
                // activities from memories and a schedule and keeps core ones running.
                boolean active = fighting && entry.getKey() == Activity.f_37988_;
                for (Behavior<?> b : List.copyOf(entry.getValue())) {
                    Behavior<LivingEntity> behavior = (Behavior<LivingEntity>) b;
                    if (behavior.isRunning()) {
                        if (active) behavior.tickOrStop(level, entity, time);
                        else behavior.doStop(level, entity, time);
                    } else if (active) {
                        behavior.tryStart(level, entity, time);
                    }
                }
            }
        }
    }
}
