// Stand-in for Epic Fight's TimePairList: spans of an animation's time, given as start and end pairs.
package yesman.epicfight.api.utils;

public class TimePairList {
    private final float[] times;

    private TimePairList(float[] times) {
        this.times = times;
    }

    public static TimePairList create(float... times) {
        if (times.length % 2 != 0) throw new IllegalArgumentException("Time pairs need an even count of times");
        return new TimePairList(times.clone());
    }
}
