/*
 * A cancellable context element that reports whether it is still active.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancelableJob extends ContextElement {
    void cancel(CancellationException cause);
    boolean isActive();
}
