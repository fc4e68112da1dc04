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

    /**
     * True when version is lower than reference, comparing their dot-separated numbers in turn
     * (a missing part counts as 0); a version that is empty or not numeric counts as lower.
     */
    public static boolean isLessThanSoftwareVersion(String reference, String version) {
        Integer c = compareVersions(version, reference);
        return c == null || c < 0;
    }

    /** True when both versions have the same numbers (1.2 and 1.2.0 are equal). */
    public static boolean areBothSemanticVersionsEqual(String first, String second) {
        Integer c = compareVersions(first, second);
        return c != null && c == 0;
    }

    private static Integer compareVersions(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return null;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
                int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
                if (x != y) {
                    return x < y ? -1 : 1;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return 0;
    }
}
