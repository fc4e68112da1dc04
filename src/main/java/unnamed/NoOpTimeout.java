/*
 * A Timeout that ignores every limit: timeout and deadline return this unchanged, and
 * throwIfReached never throws.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override // unnamed.Timeout
    public final Timeout timeout(long duration) {
        return this;
    }

    @Override // unnamed.Timeout
    public final void throwIfReached() {
    }

    @Override // unnamed.Timeout
    public final Timeout deadline(long duration) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
