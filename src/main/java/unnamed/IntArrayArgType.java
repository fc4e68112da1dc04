/*
 * Reads and writes int[] values in an Android Bundle under a key, names the type "integer[]", and
 * refuses default values.
 */
package unnamed;

import android.os.Bundle;

public final class IntArrayArgType extends ArgType {
    public IntArrayArgType(final boolean b) {
        super(b);
    }

    @Override
    public final Object get(final Bundle bundle, final String s) {
        // A missing key yields null. A value stored as another type makes this cast throw
        // ClassCastException.
        return (int[]) bundle.get(s);
    }

    @Override
    public final String getName() {
        return "integer[]";
    }

    @Override
    public final Object getDefaultValue(final String s) {
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override
    public final void put(final Bundle bundle, final String s, final Object o) {
        final int[] value = (int[])o;
        bundle.putIntArray(s, value);
    }
}
