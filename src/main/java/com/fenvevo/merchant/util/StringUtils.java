package com.fenvevo.merchant.util;

/**
 * The legacy SDK's string helpers: the newer SDK's StringUtils (containsIgnoreCase, getSafeString)
 * under the legacy name, with the helpers only legacy callers use.
 */
public class StringUtils extends com.fenvevo.base.common.util.StringUtils {

    /** value, or alternative when value is null or empty. */
    public static String getAltString(String value, String alternative) {
        return com.fenvevo.merchant.reader.util.StringUtils.getAltString(value, alternative);
    }

    /** The text without any whitespace ("4111 1111" -> "41111111"); null stays null. */
    public static String removeWhiteSpaces(String text) {
        return text == null ? null : text.replaceAll("\\s+", "");
    }
}
