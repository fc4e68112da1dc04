/*
 * Holds a Throwable cause and a handled flag kept as a volatile int, 1 or 0, for atomic updates.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ExceptionResult {
    public final Throwable cause;
    private volatile int _handled$volatile;
    /**
     * The updater finds the field by its name string, so renaming the field breaks class
     * initialization.
     */
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ExceptionResult.class, "_handled$volatile");

    public ExceptionResult(boolean handled, Throwable th) {
        this.cause = th;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
