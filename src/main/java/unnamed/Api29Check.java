/*
 * Feature check that is available only on Android API level 29 or newer.
 */
package unnamed;

import android.os.Build;

public final class Api29Check extends VersionedFeature {
    @Override
    public final boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public Api29Check(String first, String second) {
        super(first, second);
    }
}
