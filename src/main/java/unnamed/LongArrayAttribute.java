/*
 * Lets BundleValueType store and read long[] values in an Android Bundle under a string key. The
 * type is reported as "long[]", and default values are refused.
 */
package unnamed;

import android.os.Bundle;

/**
 * Bundle value type for long arrays.
 */
public final class LongArrayAttribute extends BundleValueType {
    public LongArrayAttribute(boolean nullable) {
        super(nullable);
    }

    @Override
    public final Object get(final Bundle bundle, final String key) {
        // A key that holds some other type throws ClassCastException here.
        return (long[]) bundle.get(key);
    }

    @Override
    public final Object getDefaultValue(final String key) {
        key.getClass();
        // The key is null-checked first. After that, every call throws, so array attributes have
        // no default value.
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override
    public final String getTypeName() {
        return "long[]";
    }

    @Override
    public final void put(final Bundle bundle, final String key, Object value) {
        long[] longArray = (long[]) value;
        key.getClass();
        bundle.putLongArray(key, longArray);
    }
}
