package com.fenvevo.readerlib.utils;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Class that translates between hex strings of varying notations and from binary to and from bit strings.
 */
public final class HexUtils {

    private HexUtils() {
        // No instances allowed
    }

    // static methods ==========================

    /**
     * Transforms an array of characters (hex digits) into an array of right justified bytes.
     */
    public static byte[] charsToBytes(final char[] chars) {
        // Each byte needs exactly two hex digits, so odd lengths are rejected.
        if (chars.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid chars");
        }

        byte[] bytes = new byte[chars.length / 2];
        int j = 0;

        for (int i = 0; i < bytes.length; i++) {
            //noinspection PointlessArithmeticExpression
            bytes[i] = (byte) (c2b(chars[j + 0]) << 4);
            // The high nibble is placed first and the low nibble ORed in; "A5" gives 0xA5.
            bytes[i] |= c2b(chars[j + 1]);
            j += 2;
        }

        return bytes;
    }

    /**
     * Transforms a byte array into a character (hex digits) array.
     *
     * @return an array of characters.
     */
    public static char[] bytesToChars(final byte[] bytes) {
        char[] chars = new char[2 * bytes.length];
        int j = 0;
        // noinspection MagicNumber
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift removes sign extension, so 0xF0 maps to 'F' and not to a
            // negative nibble.
            chars[j++] = b2c((byte) ((bytes[i] >> 4) & 0x0f));
            chars[j++] = b2c((byte) (bytes[i] & 0x0f));
        }

        return chars;
    }

    /**
     * Returns the string representation of the hex digits represented by the bytes.
     *
     * @param spaced Whether there is a space character between each hex digit pair.
     * @return the string representation
     */
    public static @Nullable String bsToString(final @Nullable byte[] bytes, final boolean spaced) {
        if (bytes == null) {
            return null;
        }
        return csToString(bytesToChars(bytes), spaced);
    }

    /**
     * Returns the string representation of the hex digits represented by a byte array.
     *
     * @return the string representation
     */
    public static @Nullable String bsToString(final @Nullable byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return bsToString(bytes, false);
    }

    /**
     * Returns the string representation of the hex digits represented by a char array of hex digits.
     *
     * @param spaced Whether there is a space character between each hex digit pair.
     * @return the string representation
     */
    public static @Nullable String csToString(final @Nullable char[] chars, final boolean spaced) {
        if (chars == null) {
            return null;
        }
        if (spaced) {
            // n hex digits give n/2 pairs with one space between them: n + n/2 - 1. An empty array
            // makes this size -1 and throws NegativeArraySizeException. An odd length would read
            // past the end.
            char[] spaceChars = new char[chars.length + (chars.length / 2) - 1];

            int j = 0;
            for (int i = 0; i < chars.length; ) {
                spaceChars[j++] = chars[i++];
                spaceChars[j++] = chars[i++];
                if (i < chars.length) {
                    spaceChars[j++] = ' ';
                }
            }

            return new String(spaceChars);
        } else {
            return new String(chars);
        }
    }

    /**
     * @return the minimal length upper case hexadecimal string representation of number.
     */
    public static String intToHexString(final int number) {
        // Minimal bytes with no padding; 255 gives "FF" and 256 gives "0100".
        return bsToString(intToBinaryBs(number, 0, 0, true));
    }

    /**
     * Returns a null save string representation of the hex digits represented by the byte array.
     *
     * @param spaced Whether there is a space character between each hex digit pair.
     * @return the string representation
     */
    public static String nullSafeBsToString(final byte[] bytes, final boolean spaced) {
        // Empty arrays are returned early because the spaced path cannot handle them.
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return bsToString(bytes, spaced);
    }

    /**
     * Transforms the string into a byte array with the hex digits embedded, right justified nibbles.
     * <p>
     * This method is just a convenient shorthand for {@link #charsToBytes(char[])}.
     */
    public static byte[] stringToBytes(final String s) {
        return charsToBytes(s.toCharArray());
    }

    /**
     * Transforms a number into a minimal length byte array according the justification.
     *
     * @param number   The number to transform into a byte array regarding the arguments.
     * @param minLen   The smallest possible length of the resulting byte array.
     *                 Any missing bytes are filled with zero bytes up to this length.
     * @param maxLen   If not zero, the maximum length of the resulting byte array.
     *                 Any excess bytes are chopped off.
     * @param rightJustified Whether the resulting byte array has to be right justified,
     *                 i.e. padding and truncation happen on the left.
     * @return the justified byte array
     */
    public static byte[] intToBinaryBs(int number, final int minLen, final int maxLen,
                                       final boolean rightJustified) {
        if (maxLen > 0 && minLen > maxLen) {
            throw new IllegalArgumentException("minLen " + minLen + " > " + maxLen + " maxLen");
        }

        // determine the length of the byte array:
        int len = 1;
        // Arithmetic shift: a negative number never reaches 0, so this loop does not end for
        // negative input.
        int remaining = number >> 8;
        while (remaining != 0) {
            len++;
            remaining = remaining >> 8;
        }

        // create byte array:
        byte[] arr = new byte[len];

        for (int i = len; i > 0; i--) {
            // Fills from the end, giving a big-endian result; 0x1234 becomes 12 34.
            arr[i - 1] = (byte) (number & 0xff);
            number = number >> 8;
        }

        return createJustifiedBs(arr, minLen, maxLen, rightJustified);
    }

    public static byte[] intToBinaryBs(int number) {
        return intToBinaryBs(number, 0, 0, false);
    }

    public static byte[] intToFixBinaryBs(int number, int len) {
        // Fixed length: left-padded or truncated to exactly len bytes, keeping the low-order
        // bytes.
        return intToBinaryBs(number, len, len, true);
    }

    public static int binaryBsToInt(byte[] bs) {
        return binaryBsToInt(bs, 0, bs.length);
    }

    public static int binaryBsToInt(byte[] bs, int length) {
        return binaryBsToInt(bs, 0, length);
    }

    /**
     * Translates a 'binary' byte array to its right justified numeric value.
     *
     * @param bs  The array to process.
     * @param fro The first byte of the array to treat.
     * @param len The number of bytes to process.
     */
    @SuppressWarnings("NumericCastThatLosesPrecision")
    public static int binaryBsToInt(
            final byte[] bs,
            final int fro,
            final int len) {
        // Quick aplausibility checks:
        if (bs == null) {
            throw new IllegalArgumentException("Byte array is null");
        }
        if (len == 0) {
            throw new IllegalArgumentException("Length can not be 0");
        }
        // fro + len can overflow for large arguments; negative fro or len is not checked here.
        if (fro + len > bs.length) {
            throw new IllegalArgumentException("Byte array is smaller than requested length");
        }

        int result = 0;
        for (int i = fro; i < fro + len; i++) {
            // Values of 4 or more bytes overflow int; 4 bytes with the top bit set give a negative
            // result.
            result = (result << 8) + byteToInt(bs[i]);
        }

        return result;
    }

    public static long binaryBsToLong(byte[] bs) {
        return binaryBsToLong(bs, 0, bs.length);
    }

    /**
     * Translates a 'binary' byte array to a long
     *
     * @param bs  The array to process.
     * @param fro The first byte of the array to treat.
     * @param len The number of bytes to process.
     */
    @SuppressWarnings("NumericCastThatLosesPrecision")
    public static long binaryBsToLong(
            final byte[] bs,
            final int fro,
            final int len) {
        // Quick aplausibility checks:
        if (bs == null) {
            throw new IllegalArgumentException("Byte array is null");
        }
        if (len == 0) {
            throw new IllegalArgumentException("Length can not be 0");
        }
        if (fro + len > bs.length) {
            throw new IllegalArgumentException("Byte array is smaller than requested length");
        }

        long result = 0;
        for (int i = fro; i < fro + len; i++) {
            // Up to 8 bytes fit; beyond that the leading bytes are shifted out.
            result = (result << 8) | (bs[i] & 0xff);
        }

        return result;
    }

    /**
     * Transforms a number into a minimal length byte array
     * according the justification.
     *
     * @param number     the number to transform into a byte array.
     * @param minLen           the smallest possible length of the resulting byte array.
     *                         Any missing bytes are filled with zero bytes
     *                         up to this length.
     * @param maxLen           if <gt>0 the maximum length of the resulting byte array.
     *                         Any excess bytes are chopped off.
     * @param rightJustified Whether the resulting byte array has to be right justified,
     *                         i.e. padding and truncation happen on the left.
     * @return the justified byte array
     */
    public static byte[] intToNumericBs(int number, final int minLen, final int maxLen,
                                        final boolean rightJustified) {
        if (maxLen > 0 && minLen > maxLen) {
            throw new IllegalArgumentException("minLen " + minLen + " > " + maxLen + " maxLen");
        }

        // determine the length of the byte array:
        int len = 1;
        // Packed BCD, two decimal digits per byte: 1234 gives 12 34. Negative numbers produce
        // meaningless nibbles.
        int remaining = number / 100;
        while (remaining != 0) {
            len++;
            remaining = remaining / 100;
        }

        // create byte array:
        byte[] arr = new byte[len];

        for (int i = len; i > 0; i--) {
            byte rem = (byte) (number % 100);
            arr[i - 1] = (byte) (((rem / 10) << 4) + (rem % 10));
            number = number / 100;
        }

        return createJustifiedBs(arr, minLen, maxLen, rightJustified);
    }

    public static byte[] intToNumericBs(int number) {
        return intToNumericBs(number, 0, 0, false);
    }

    public static byte[] intToFixNumericBs(int number, int len) {
        return intToNumericBs(number, len, len, true);
    }

    // static ==================================

    /**
     * Transform a byte array according to the requested justification.
     *
     * @see #intToNumericBs(int, int, int, boolean)
     * @see #intToBinaryBs(int, int, int, boolean)
     */
    static byte[] createJustifiedBs(byte[] bs, final int minLen, final int maxLen, final boolean rightJustified) {
        int len = bs.length;

        // Trivial case: every length is possible ?
        if (minLen == 0 && maxLen == 0) {
            // Both limits at 0 mean any length is accepted and the input array is returned itself,
            // not a copy.
            return bs;
        }

        // The desired length is within the array length ?
        if (minLen <= len && (len <= maxLen || maxLen == 0)) {
            return bs;
        }

        // The array must be padded up to minLen!
        if (len < minLen) {
            byte[] resultBs = new byte[minLen];

            // initially, all digits contain zero.
            for (int i = 0; i < minLen; i++) {
                resultBs[i] = 0;
            }

            // The low order bytes in the array have to right justified.
            if (rightJustified) {
                for (int i = 1; i <= len; i++) {
                    resultBs[minLen - i] = bs[bs.length - i];
                }
            } else {
                for (int i = 0; i < len; i++) {
                    resultBs[i] = bs[i];
                }
            }

            return resultBs;
        }

        if (len > maxLen) {
            // The array has too many digits and must be truncated:
            byte[] resultBs = new byte[maxLen];
            if (rightJustified) {
                // Copy the low order bytes only.
                for (int i = 1; i <= maxLen; i++) {
                    resultBs[maxLen - i] = bs[len - i];
                }
            } else {
                // Chop the tail
                for (int i = 0; i < maxLen; i++) {
                    resultBs[i] = bs[i];
                }
            }

            return resultBs;
        }

        // Not reached when minLen <= maxLen, which the callers enforce; otherwise this returns
        // null.
        return null;
    }

    static byte c2b(final char c) {
        if ('0' <= c && c <= '9') {
            return (byte) (c - '0');
        } else if ('A' <= c && c <= 'F') {
            return (byte) (c - 'A' + 10);
        } else if ('a' <= c && c <= 'f') {
            return (byte) (c - 'a' + 10);
        } else {
            throw new IllegalArgumentException("Character '" + c + "' is no hex char!");
        }
    }

    static char b2c(final byte b) {
        // Accepts only the values 0..15; callers must mask the nibble first.
        if (0 <= b && b < 10) {
            return (char) (b + '0');
        } else if (9 < b && b < 16) {
            return (char) (b - 10 + 'A');
        } else {
            throw new IllegalArgumentException("Byte '" + b + "' is no right justified hex nibble!");
        }
    }

    public static byte[] concatByteArrays(final List<byte[]> args) {
        int length = 0;
        for (int i = 0; i < args.size(); i++) {
            byte[] array = args.get(i);
            length += array.length;
        }
        final byte[] result = new byte[length];
        int pos = 0;
        for (int i = 0; i < args.size(); i++) {
            System.arraycopy(args.get(i), 0, result, pos, args.get(i).length);
            pos += args.get(i).length;
        }
        return result;
    }

    public static int byteToInt(byte b) {
        if ((b & 0x80) == 0x80) {
            // Same as b & 0xff: maps -1 to 255.
            return 128 + (b & 0x7f);
        }
        return b;
    }

}
