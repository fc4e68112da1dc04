/*
 * Static string helpers: a blank test, splitting on a literal separator, joining with a separator,
 * and parsing delimited name=value text with optional URL decoding. The two static blocks run once
 * at class load. One builds a regex that matches any character outside ASCII letters and digits,
 * and the other builds an unmodifiable map from accented Latin letters to ASCII spellings.
 */
package com.adyen.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class Text {

    private static Pattern nonAlphanumericPattern;

    static final Map<Character, String> transliterations;

    /**
     * True for null, for the empty string and for text that trim() reduces to empty, such as
     * spaces, tabs or newlines only; trim removes only characters up to U+0020.
     */
    public static boolean isBlank(final String aString) {

        if ((aString == null) || "".equals(aString.trim())) {
            return true;
        } else {
            return false;
        }
    }

    public static List<String> splitOnChar(String text, char aChar) {
        return split2(text, String.valueOf(aChar));
    }

    /**
     * Splits a string into the substrings that are separated by a separator
     * string.
     */
    public static List<String> split2(String source, String separator) {
        List<String> parts = new ArrayList<String>();

        // Blank input gives an empty list rather than one empty element, so "  " yields [] while
        // "a" yields ["a"].
        if (Text.isBlank(source)) {
            return parts;
        }

        int startPos = 0;
        int pos;
        // The separator is matched literally, not as a regex, and empty pieces are kept: "a,,b"
        // with "," gives ["a", "", "b"], and "a," gives ["a", ""].
        while ((pos = source.indexOf(separator, startPos)) != -1) {
            parts.add(source.substring(startPos, pos));
            startPos = pos + separator.length();
        }
        // The text after the last separator is always added, so the list holds one more element
        // than there are separators.
        parts.add(source.substring(startPos));

        return parts;
    }

    public static String join(Collection<? extends Object> words, String separator) {
        if (words == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object word : words) {
            sb.append(String.valueOf(word));
            sb.append(separator);
        }
        // Every word is followed by the separator, so the last one is cut off: ["a", "b"] with ",
        // " builds "a, b, " and returns "a, b". An empty collection returns "", and null elements
        // appear as "null".
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - separator.length());
        } else {
            return "";
        }
    }

    /**
     * The delimiter is a regex, and each piece is cut at its first '=' so values may contain '='.
     * A piece without '=' raises ParseException with offset 0, and so does empty input, since
     * split returns one empty piece. A repeated name keeps the last value. Example: "a=1&b=x%20y"
     * with "&" and decoding gives {a=1, b=x y}.
     */
    public static Map<String, String> parseNameValuePairs(final String nameValuePairsString, final String delimiter,
            final boolean urlDecode) throws ParseException {
        Map<String, String> nameValuePairs = new HashMap<String, String>();
        Pattern pattern = Pattern.compile(delimiter);
        String[] lines = pattern.split(nameValuePairsString);
        for (String line : lines) {
            if (line.indexOf('=') == -1) {
                throw new ParseException("Not one name value pair: " + line, 0);
            }
            String fieldName = line.substring(0, line.indexOf('='));
            String fieldValue = line.substring(line.indexOf('=') + 1);
            if (urlDecode) {
                try {
                    // If decoding throws UnsupportedEncodingException, the pair is not stored in
                    // the map.
                    nameValuePairs.put(fieldName, URLDecoder.decode(fieldValue, "UTF8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF8 is always supported
                }
            } else {
                nameValuePairs.put(fieldName, fieldValue);
            }
        }
        return nameValuePairs;
    }

    static {
        nonAlphanumericPattern = Pattern.compile("[^a-zA-Z0-9]");
    }

    static {
        Map<Character, String> mapping = new HashMap<Character, String>();
        mapping.put('\u00fc', "ue"); // u-Umlaut
        mapping.put('\u00e4', "ae"); // a-Umlaut
        mapping.put('\u00f6', "oe"); // o-Umlaut
        mapping.put('\u00dc', "Ue"); // U-Umlaut
        mapping.put('\u00c4', "Ae"); // A-Umlaut
        mapping.put('\u00d6', "Oe"); // O-Umlaut
        mapping.put('\u00e9', "e"); // e, French
        mapping.put('\u00e8', "e"); // e, French
        mapping.put('\u00ea', "e"); // e, French
        mapping.put('\u00e7', "c"); // c, French
        mapping.put('\u00df', "ss"); // s-Zett, German
        mapping.put('\u00f1', "n"); // n tilde, Spanish
        mapping.put('\u00ef', "i"); // i, French
        mapping.put('\u00cf', "I"); // I, French
        transliterations = Collections.unmodifiableMap(mapping);
    }

}
