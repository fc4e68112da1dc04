/*
 * Boolean navigation argument type. It reads a Boolean back from a Bundle and writes one with
 * putBoolean. When parsing text it accepts only the exact strings "true" and "false".
 */
package unnamed;

import android.os.Bundle;

public final class BoolNavType extends ArgType {
    public BoolNavType(boolean z) {
        super(z);
    }

    @Override
    public final Object getValue(Bundle bundle, String str) {
        // An absent key gives null, since Bundle.get returns null for a missing key.
        return (Boolean) bundle.get(str);
    }

    @Override
    public final String getName() {
        return "boolean";
    }

    @Override
    public final Object parseValue(String str) {
        str.getClass();
        // The match is exact and case-sensitive, so "TRUE", "1" or " true" all go to the
        // illegal-argument helper.
        if (str.equals("true")) {
            return true;
        }
        if (str.equals("false")) {
            return false;
        }
        ThrowHelper.throwIllegalArgument("A boolean NavType only accepts \"true\" or \"false\" values.");
        return null;
    }

    @Override
    public final void putValue(Bundle bundle, String str, Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        str.getClass();
        bundle.putBoolean(str, booleanValue);
    }
}
