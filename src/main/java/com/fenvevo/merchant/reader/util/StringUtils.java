package com.fenvevo.merchant.reader.util;

import android.text.TextUtils;

/**
 * The card-reader SDK's string helper its RPC client uses (the class is not in the tree).
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** value, or alternative when value is null or empty. */
    public static String getAltString(String value, String alternative) {
        return TextUtils.isEmpty(value) ? alternative : value;
    }
}
