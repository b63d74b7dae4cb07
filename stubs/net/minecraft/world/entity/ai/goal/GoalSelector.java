// Stand-in for Minecraft's GoalSelector: starts, ticks and stops a mob's goals in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private int tickCount;

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** removeGoal: stopped first if it runs */
    public void m_25363_(Goal goal) {
        availableGoals.removeIf(wrapped -> {
            if (wrapped.m_26015_() != goal) return false;
            if (wrapped.isRunning()) wrapped.stop();
            return true;
        });
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /** Goals that do not need every tick are ticked every other tick. */
    public void tick() {
        tickCount++;
        // Unlike Minecraft, flags are ignored, so goals sharing MOVE or LOOK run together.
        List<WrappedGoal> goals = availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList();
        for (WrappedGoal wrapped : goals) {
            Goal goal = wrapped.m_26015_();
            if (wrapped.isRunning() && !goal.m_8045_()) wrapped.stop();
            else if (!wrapped.isRunning() && goal.m_8036_()) wrapped.start();
            if (wrapped.isRunning() && (goal.m_183429_() || tickCount % 2 == 0)) goal.m_8037_();
        }
    }
}
