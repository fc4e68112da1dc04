package com.fenvevo.readerlib.pinplus.comm;

/**
 * Util class allowing to encode/decode frames exchanged with the card reader
 */
class YouTransactorUtil {

    protected static final char[] DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /** Maps a character code to its hex digit value, -1 for non hex characters */
    private static byte[] DECODE_TABLE;
    static {
        // Indexes run up to 102, the highest hex letter code; digitValue rejects anything above
        // that before indexing.
        DECODE_TABLE = new byte[103];
        int i;
        for (i = 0; i <= 102; ++i) {
            DECODE_TABLE[i] = -1;
        }

        for (i = 48; i <= 57; ++i) {
            DECODE_TABLE[i] = (byte) (i - 48);
        }

        for (i = 65; i <= 70; ++i) {
            DECODE_TABLE[i] = (byte) (i - 65 + 10);
        }

        for (i = 97; i <= 102; ++i) {
            DECODE_TABLE[i] = (byte) (i - 97 + 10);
        }
    }

    /**
     * Builds a String of octal digits from a byte array without signedness issue.
     * Each byte gives three digits, least significant bits first.
     *
     * @param data the bytes to encode
     * @return String containing octal characters.
     */
    static String encodeOctal(byte[] data) {
        char[] octal = new char[data.length * 3];

        for (int u = 0; u < data.length; u++) {
            // The mask avoids sign extension: byte -1 becomes 255, which encodes as "773".
            int value = data[u] & 0xFF; //change signed byte to unsigned int

            octal[u * 3] = DIGITS[(value) & 0x07];
            octal[u * 3 + 1] = DIGITS[(value >> 3) & 0x07];
            // The top digit holds only two bits, so it is always 0 to 3; decodeOctal masks it the
            // same way.
            octal[u * 3 + 2] = DIGITS[(value >> 6) & 0x03];
        }

        return new String(octal);
    }

    /**
     * Translates base 4 (2 bits - 00 01 10 11) into a byte array, four digits per byte, least significant bits first
     *
     * @param base4String a String containing base 4 characters.
     * @return byte[]
     */
    static byte[] decodeBase4(String base4String) {
        // Digit values are masked to two bits, so a stray 4 to 7 silently maps to 0 to 3 and is
        // not rejected. Empty input yields an empty array.
        int dataLen = base4String.length();
        if (dataLen % 4 != 0) {
            throw new IllegalArgumentException("data length must be a multiple of 4 : " + base4String + " " + dataLen);
        } else {
            byte[] out = new byte[dataLen / 4];
            int bitString = 0;

            for (int u = 0; u < dataLen; u += 4) {
                out[bitString] = (byte) (digitValue(base4String.charAt(u)) & 3);
                out[bitString] = (byte) (out[bitString] | (digitValue(base4String.charAt(u + 1)) & 3) << 2);
                out[bitString] = (byte) (out[bitString] | (digitValue(base4String.charAt(u + 2)) & 3) << 4);
                out[bitString] = (byte) (out[bitString] | (digitValue(base4String.charAt(u + 3)) & 3) << 6);
                ++bitString;
            }

            return out;
        }
    }

    /**
     * Allows to build byte array from simple base 8 string, three digits per byte, least significant bits first
     *
     * @param base8String a String containing base 8 characters.
     * @return byte[]
     */
    static byte[] decodeOctal(String base8String) {
        int dataLen = base8String.length();
        if (dataLen % 3 != 0) {
            throw new IllegalArgumentException("data length must be a multiple of 3 [ size = " + dataLen + "] ");
        } else {
            byte[] out = new byte[dataLen / 3];
            int bitString = 0;

            for (int u = 0; u < dataLen; u += 3) {

                // This is the inverse of encodeOctal: "773" gives 3 | 7<<3 | 3<<6 = 255, which is
                // byte -1.
                out[bitString] = (byte) (((digitValue(base8String.charAt(u))) & 7 | (digitValue(
                        base8String.charAt(u + 1)) << 3) & 56 | ((digitValue(base8String.charAt(u + 2)) << 6)) & 0xC0));
                ++bitString;
            }

            return out;
        }
    }

    private static int digitValue(char valueDigit) {
        if (valueDigit > 102) {
            throw new IllegalArgumentException("Invalid hex character: " + valueDigit);
        } else {
            // Accepts upper- and lower-case hex letters as well as digits; every other character
            // throws.
            byte value = DECODE_TABLE[valueDigit];
            if (value < 0) {
                throw new IllegalArgumentException("Invalid hex character: " + valueDigit);
            } else {
                return value;
            }
        }
    }
}
