/*
 * Rule that accepts a callable only when it has at least minCount value parameters.
 */
package unnamed;

public final class MinArgCountRule extends DescribedOption {
    public final int minCount;

    public MinArgCountRule(int minCount) {
        // The description gets a plural s only when minCount is above 1.
        super(TextBuilders.withNumber(minCount, "must have at least ", " value parameter").append(minCount > 1 ? "s" : "").toString(), 1);
        this.minCount = minCount;
    }

    @Override
    public final boolean accepts(CallableInfo callable) {
        return callable.getValueParameters().size() >= this.minCount;
    }
}
