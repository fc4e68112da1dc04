/*
 * Atomic integer that acts as a ValueQueue whose offer always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OfferRejectingCounter extends AtomicInteger implements ValueQueue {

    @Override
    public final boolean offer(Object o) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
