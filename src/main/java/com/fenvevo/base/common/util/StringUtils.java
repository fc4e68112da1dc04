package com.fenvevo.base.common.util;

public class StringUtils {

	public static final String EMPTY_STRING = "";
  
    /**
     * Check if a string contains another string (case-insensitive)
     *
     * @param str          test string
     * @param searchStr    string to be searched
     * @return             true, if str containes search str; false otherwise;
     */
    public static boolean containsIgnoreCase(String str, String searchStr)     {
        // Null on either side counts as "not contained" instead of throwing.
        if(str == null || searchStr == null) return false;

        final int length = searchStr.length();
        // An empty search string matches any non-null string, including an empty one.
        if (length == 0)
            return true;

        // Scans from the last possible start down to 0; if searchStr is longer than str, i starts
        // negative and the loop never runs.
        for (int i = str.length() - length; i >= 0; i--) {
            if (str.regionMatches(true, i, searchStr, 0, length))
                return true;
        }
        return false;
    }
    
    /**
     * Maps null to "" so callers can use the result without a null check.
     */
    public static String getSafeString(String text) {
    	return (text == null) ? EMPTY_STRING : text;
    }
}
