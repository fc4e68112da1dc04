/*
 * Value object pairing a CountDownLatch with an optional subscriber; equality and hashing use both
 * parts.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class DependencyEdge {
    public final CountDownLatch latch;

    public DependencySubscriber subscriber;

    public DependencyEdge(CountDownLatch latch) {
        this.latch = latch;
        // The subscriber starts null and is set later through the public field; since equals and
        // hashCode read it, changing it while the edge is a hash key changes its hash.
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DependencyEdge) {
            DependencyEdge other2 = (DependencyEdge) other;
            if (this.latch.equals(other2.latch) && StringUtils3.areEqual(this.subscriber, other2.subscriber)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With the 31-multiplier scheme, a null subscriber adds 0, so a latch hash of 2 with no
        // subscriber gives 62.
        int result = this.latch.hashCode() * 31;
        Object subscriber = this.subscriber;
        return result + (subscriber == null ? 0 : subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(latch=" + this.latch + ", subscriber=" + this.subscriber + ')';
    }
}
