package com.fenvevo.merchant.reader.util;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;

/**
 * The card-reader SDK's small helpers its RPC client uses (the class is not in the tree).
 */
public final class Utils {
    private Utils() {
    }

    /** The number in text, or 0 when it is not one. */
    public static int asInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A string resource, read through the SDK's context. */
    public static String getString(int resId) {
        return ReaderModuleCoreState.Instance().getContext().getString(resId);
    }
}
