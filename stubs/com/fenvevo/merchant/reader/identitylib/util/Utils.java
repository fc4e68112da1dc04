package com.fenvevo.merchant.reader.identitylib.util;

import android.content.Context;

/**
 * Stand-in for the card-reader SDK identity library's helpers (not in the tree): the device UUID
 * factory its Dagger component builds for the IdentityModel.
 */
public final class Utils {
    private Utils() {
    }

    public static class DeviceUuidFactory {
        public final Context context;

        public DeviceUuidFactory(Context context) {
            this.context = context;
        }
    }
}
