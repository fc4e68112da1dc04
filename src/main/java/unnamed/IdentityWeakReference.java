/*
 * Weak reference with identity-based equality and a fixed hash.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class IdentityWeakReference extends WeakReference {
    public final int identityHash;

    public IdentityWeakReference(WeakTarget target, ReferenceQueue queue) {
        super(target, queue);
        // The hash is taken at construction, so it stays the same after the referent is collected.
        this.identityHash = System.identityHashCode(target);
    }

    @Override
    public final boolean equals(Object other) {
        // Two references whose referents were both collected compare equal, since both get() calls
        // return null.
        return other instanceof IdentityWeakReference ? ((IdentityWeakReference)other).get() == this.get() : other.equals(this);
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.get());
    }
}
