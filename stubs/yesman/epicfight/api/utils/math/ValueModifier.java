// Stand-in for Epic Fight's ValueModifier: a change applied to a value such as an attack's damage.
package yesman.epicfight.api.utils.math;

public class ValueModifier {
    private final float multiplier;

    private ValueModifier(float multiplier) {
        this.multiplier = multiplier;
    }

    public static ValueModifier multiplier(float multiplier) {
        return new ValueModifier(multiplier);
    }

}
