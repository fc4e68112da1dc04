/*
 * Predicate whose test depends on kind: kind 0 accepts non-zero Integers, and any other kind
 * accepts ResolveInfo entries that are cross-profile intent forwarder activities.
 */
package unnamed;

import android.content.pm.ResolveInfo;

import java.util.function.Predicate;

public final class FilterPredicate2 implements Predicate {

    public final int kind;

    public FilterPredicate2(int i) {
        kind = i;
    }

    @Override
    public final boolean test(Object o) {
        switch (kind) {
            default:
                return ((ResolveInfo) o).isCrossProfileIntentForwarderActivity();
            case 0:
                // Unboxing throws NullPointerException for a null element.
                return ((Integer) o).intValue() != 0;
        }
    }
}
