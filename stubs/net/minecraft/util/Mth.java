// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** sin */
    public static float m_14031_(float radians) {
        // Exact sine here; the game's Mth.sin reads a lookup table, so values differ slightly.
        return (float) Math.sin(radians);
    }

    /** cos */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** floor */
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    /** wrapDegrees: into [-180, 180) */
    public static float m_14177_(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** degreesDifference: the wrapped turn from {@code from} to {@code to} */
    public static float m_14118_(float from, float to) {
        return m_14177_(to - from);
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** approachDegrees: turn from {@code from} toward {@code to} by at most {@code maxStep} */
    public static float m_14148_(float from, float to, float maxStep) {
        float turn = m_14118_(from, to);
        return from + Math.max(-maxStep, Math.min(maxStep, turn));
    }

    private Mth() {}
}
