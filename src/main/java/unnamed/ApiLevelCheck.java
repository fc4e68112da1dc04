/*
 * A FeatureCheck that reports support only when the device runs API level 28 or newer.
 */
package unnamed;

import android.os.Build;

public final class ApiLevelCheck extends FeatureCheck {
    public ApiLevelCheck(String name, String summary) {
        super(name, summary);
    }

    @Override
    public final boolean isSupported() {
        if (Build.VERSION.SDK_INT >= 28) {
            return true;
        }
        return false;
    }
}
