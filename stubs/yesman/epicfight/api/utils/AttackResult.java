// Stand-in for Epic Fight's AttackResult: how a hit landed, and for how much.
package yesman.epicfight.api.utils;

public class AttackResult {
    public final ResultType resultType;
    public final float damage;

    private AttackResult(ResultType resultType, float damage) {
        this.resultType = resultType;
        this.damage = damage;
    }

    public static AttackResult of(ResultType resultType, float damage) {
        return new AttackResult(resultType, damage);
    }

    public static AttackResult success(float damage) {
        return of(ResultType.SUCCESS, damage);
    }

    /**
     * Only two result types exist in this stub; Epic Fight's own enum also has a MISSED type.
     */
    public enum ResultType {
        SUCCESS(true), BLOCKED(false);

        private final boolean dealtDamage;

        ResultType(boolean dealtDamage) {
            this.dealtDamage = dealtDamage;
        }

        public boolean dealtDamage() {
            return dealtDamage;
        }
    }
}
