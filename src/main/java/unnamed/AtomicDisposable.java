/*
 * Disposable holder built on an atomic reference to a DisposableResource; dispose() hands this
 * holder to DisposableRefs.dispose.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<DisposableResource> implements DisposableResource {
    @Override
    public final void dispose() {
        DisposableRefs.dispose(this);
    }
}
