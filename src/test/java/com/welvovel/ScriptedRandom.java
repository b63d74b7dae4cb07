/*
 * The chaining builders append to first-in-first-out queues, one per value type, and each override
 * polls its own queue. Scripted values therefore come out in the order given, and a test can clear
 * bounds between phases to see only the rolls made after that point.
 */
package com.welvovel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.util.RandomSource;

/** A random source that answers from a script (0, 0.5 and false once it runs out) and records the bounds asked for. */
public class ScriptedRandom implements RandomSource {
    private final Deque<Integer> ints = new ArrayDeque<>();
    private final Deque<Float> floats = new ArrayDeque<>();
    private final Deque<Boolean> booleans = new ArrayDeque<>();
    public final List<Integer> bounds = new ArrayList<>();

    public ScriptedRandom ints(Integer... values) {
        ints.addAll(List.of(values));
        return this;
    }

    public ScriptedRandom floats(Float... values) {
        floats.addAll(List.of(values));
        return this;
    }

    public ScriptedRandom booleans(Boolean... values) {
        booleans.addAll(List.of(values));
        return this;
    }

    @Override
    public boolean m_188499_() {
        // Checks for emptiness before polling, so an exhausted script never unboxes a null.
        return !booleans.isEmpty() && booleans.poll();
    }

    @Override
    public double m_188500_() {
        // Doubles draw from the float script, widened to double.
        return m_188501_();
    }

    @Override
    public float m_188501_() {
        return floats.isEmpty() ? 0.5F : floats.poll();
    }

    @Override
    public int m_188503_(int bound) {
        // The bound is logged before the empty check, so it is recorded even after the script runs
        // out; the scripted value is returned without being checked against the bound.
        bounds.add(bound);
        return ints.isEmpty() ? 0 : ints.poll();
    }
}
