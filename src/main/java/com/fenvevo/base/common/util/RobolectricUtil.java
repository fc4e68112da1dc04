package com.fenvevo.base.common.util;

import android.os.Build;

/**
 * Static helper for branching on the Robolectric test runtime; it holds no state.
 */
public class RobolectricUtil {

    /**
     * --- !!! DON'T use it unless it's required for Robolectric unit tests to run successfully! ---
     * <p>
     * Returns 'true' when the app runs in the Robolectric environment, detected by
     * Build.FINGERPRINT being set to "robolectric". In all other cases it returns false.
     *
     * @return Flag that indicates if it is called in Robolectric Unit test runtime
     */
    public static boolean isRoboUnitTest() {
        // The constant is the receiver, so a null FINGERPRINT yields false rather than throwing.
        return "robolectric".equals(Build.FINGERPRINT);
    }
}
