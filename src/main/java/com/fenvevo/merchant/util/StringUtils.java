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

    /**
     * The words of a key joined with each first letter in upper case, as a bean property follows
     * "set": "merchant_code" and "merchant-code" give "MerchantCode".
     */
    public static String convertToCamelCase(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (String word : text.split("[_\\-\\s]+")) {
            if (!word.isEmpty()) {
                sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return sb.toString();
    }
}
