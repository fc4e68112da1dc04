/*
 * Immutable value holding a connection plan, an optional next plan and an optional failure.
 * Equality, hashing and the text form are all built from these three fields.
 */
package unnamed;

public final class ConnectResult {
    public final ConnectPlan plan;
    public final ConnectPlan nextPlan;
    public final Throwable throwable;

    /**
     * nextPlan always ends up null here; the 4 bit of mask drops the throwable, so mask 4 or 6
     * gives a null throwable while mask 2 keeps it.
     */
    public ConnectResult(ConnectPlan plan, Throwable throwable, int mask) {
        this(plan, null, (mask & 4) != 0 ? null : throwable);
    }

    public ConnectResult(ConnectPlan plan, EventListener2 nextPlan, Throwable throwable) {
        super();
        this.plan = plan;
        this.nextPlan = nextPlan;
        this.throwable = throwable;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ConnectResult)) {
            return false;
        } else {
            ConnectResult result = (ConnectResult)other;
            if (!StringUtils3.areEqual(this.plan, result.plan)) {
                return false;
            } else if (!StringUtils3.areEqual(this.nextPlan, result.nextPlan)) {
                return false;
            } else {
                return StringUtils3.areEqual(this.throwable, result.throwable);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (plan*31 + nextPlan)*31 + throwable, where a null nextPlan or
        // throwable counts as 0; plan must be non-null because it is dereferenced directly.
        int hash = (this.plan.hashCode() * 31 + (this.nextPlan == null ? 0 : this.nextPlan.hashCode())) * 31;
        Throwable throwable = this.throwable;
        return hash + (throwable == null ? 0 : throwable.hashCode());
    }

    @Override
    public final String toString() {
        return "ConnectResult(plan=" + this.plan + ", nextPlan=" + this.nextPlan + ", throwable=" + this.throwable + ')';
    }
}
