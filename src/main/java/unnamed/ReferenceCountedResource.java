/*
 * Wraps an Expression resource so that its recycling can wait while the wrapper is locked. recycle
 * always marks the wrapper. If it is unlocked, recycle also recycles the wrapped resource, clears
 * it and releases the wrapper to the static POOL. unlock finishes a recycle that was requested
 * while locked, and both methods are synchronized.
 */
package unnamed;

public final class ReferenceCountedResource implements Expression, ValueProvider {
    public static final AppServices POOL;

    public boolean isLocked;
    public boolean isRecycled;
    /**
     * Null once recycling completes, after which the delegating getters throw
     * NullPointerException.
     */
    public Expression wrapped;
    public final StateChecker stateVerifier = new StateChecker();

    static {
        POOL = ViewUtils2.createPool(20, new BitmapPool(12));
    }

    @Override
    public final synchronized void recycle() {
        this.stateVerifier.check();
        this.isRecycled = true;
        if(!this.isLocked) {
            this.wrapped.recycle();
            this.wrapped = null;
            ReferenceCountedResource.POOL.release(this);
        }
    }

    @Override
    public final Class getResourceClass() {
        return this.wrapped.getResourceClass();
    }

    @Override
    public final Object get() {
        return this.wrapped.get();
    }

    @Override
    public final int getSize() {
        return this.wrapped.getSize();
    }

    @Override
    public final StateChecker getStateVerifier() {
        return this.stateVerifier;
    }

    public final synchronized void unlock() {
        this.stateVerifier.check();
        if(!this.isLocked) {
            // Unlocking twice, or unlocking a wrapper that was never locked, throws
            // IllegalStateException.
            throw new IllegalStateException("Already unlocked");
        }
        this.isLocked = false;
        if(this.isRecycled) {
            this.recycle();
        }
    }
}
