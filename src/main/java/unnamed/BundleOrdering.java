/*
 * Orders entries by a fixed chain of tie-breakers: pinned beats unpinned, then a non-null extras
 * bundle beats none, then the bundle with more entries wins, then active beats inactive, and
 * finally the higher priority wins; compareTo just casts and delegates to compareWith.
 */
package unnamed;

import android.os.Bundle;

public final class BundleOrdering implements Comparable {
    public final Bundle extras;
    public final boolean pinned;
    public final Destination key;
    public final boolean active;
    public final int priority;

    public BundleOrdering(Destination destination, Bundle bundle, boolean pinned, boolean active, int priority) {
        this.key = destination;
        this.extras = bundle;
        this.pinned = pinned;
        this.active = active;
        this.priority = priority;
    }

    public final int compareWith(BundleOrdering bundleOrdering) {
        // Fails early with NullPointerException when the other entry is null.
        bundleOrdering.getClass();
        boolean otherActive = bundleOrdering.active;
        boolean otherPinned = bundleOrdering.pinned;
        Bundle otherExtras = bundleOrdering.extras;
        boolean thisPinned = this.pinned;
        if (thisPinned && !otherPinned) {
            return 1;
        }
        if (!thisPinned && otherPinned) {
            return -1;
        }
        Bundle thisExtras = this.extras;
        if (thisExtras != null && otherExtras == null) {
            return 1;
        }
        if (thisExtras == null && otherExtras != null) {
            return -1;
        }
        // Both bundles are non-null here, since the mixed null cases returned above.
        if (thisExtras != null) {
            int size = thisExtras.size() - otherExtras.size();
            if (size > 0) {
                return 1;
            }
            if (size < 0) {
                return -1;
            }
        }
        boolean thisActive = this.active;
        if (thisActive && !otherActive) {
            return 1;
        }
        // Reached when both entries are active or both are inactive; e.g. priorities 5 and 3 give
        // 2, so this entry sorts after the other.
        if (thisActive || !otherActive) {
            return this.priority - bundleOrdering.priority;
        }
        return -1;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        return compareWith((BundleOrdering) obj);
    }
}
