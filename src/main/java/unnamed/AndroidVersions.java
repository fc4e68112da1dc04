/*
 * Tells whether the device runs API level 35 or newer, or a level-34 preview build whose codename
 * sorts at or after VanillaIceCream.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class AndroidVersions {
    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            SdkExtensionHelper.getExtensionVersion(30);
        }
        if (i >= 30) {
            SdkExtensionHelper.getExtensionVersion(31);
        }
        if (i >= 30) {
            SdkExtensionHelper.getExtensionVersion(33);
        }
        if (i >= 30) {
            SdkExtensionHelper.getExtensionVersion(1000000);
        }
    }

    public static final boolean isAndroidVanillaIceCreamOrLater() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            return true;
        }
        // Release builds report codename REL, so they pass only from level 35; uppercasing both
        // sides with Locale.ROOT makes the comparison ignore case and the device locale.
        return i >= 34 && !Build.VERSION.CODENAME.equals("REL") && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT).compareTo("VanillaIceCream".toUpperCase(Locale.ROOT)) >= 0;
    }
}
