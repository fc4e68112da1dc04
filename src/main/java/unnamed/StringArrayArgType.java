/*
 * Bundle argument type for string arrays: reads and writes them under a key, reports its type name
 * as "string[]", and rejects default values.
 */
package unnamed;

import android.os.Bundle;

public final class StringArrayArgType extends ArgType {
    public StringArrayArgType(boolean nullable) {
        super(nullable);
    }

    @Override
    public final Object getValue(Bundle bundle, String key) {
        // A value of another type under the key makes the cast throw ClassCastException, while a
        // missing key gives null.
        return (String[]) bundle.get(key);
    }

    @Override
    public final String getTypeName() {
        return "string[]";
    }

    @Override
    public final Object getDefaultValue(String value) {
        value.getClass();
        // Any default string is refused, and a null one fails one line earlier with
        // NullPointerException.
        throw new UnsupportedOperationException("Arrays don't support default values.");
    }

    @Override
    public final void putValue(Bundle bundle, String key, Object value) {
        String[] strArr = (String[]) value;
        key.getClass();
        bundle.putStringArray(key, strArr);
    }
}
