package com.fenvevo.readerlib.pinplus.util;

import java.io.ByteArrayOutputStream;

/**
 * Frames a message for the GMX Bluetooth readers and unframes their answers. A message ends with the
 * end-of-message byte 0x0E, twice when the reader supports the new end-of-message (as its answers end,
 * see GmxInputCacheManager), once otherwise; inside the message, 0x0E and the escape byte 0x10 are sent
 * as 0x10 followed by the byte XOR 0x20, so the payload never holds an end-of-message byte.
 */
public final class BtSmartGmxEncodeUtil {
    private static final byte EOM = 0x0E;
    private static final byte ESCAPE = 0x10;
    private static final int ESCAPE_XOR = 0x20;

    private BtSmartGmxEncodeUtil() {
    }

    public static byte[] encode(byte[] data, boolean newEOMSupported) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 4);
        for (byte b : data) {
            if (b == EOM || b == ESCAPE) {
                out.write(ESCAPE);
                out.write(b ^ ESCAPE_XOR);
            } else {
                out.write(b);
            }
        }
        out.write(EOM);
        if (newEOMSupported) {
            out.write(EOM);
        }
        return out.toByteArray();
    }

    /** Drops the end-of-message bytes at the end and undoes the escapes. */
    public static byte[] decode(byte[] data) {
        int end = data.length;
        while (end > 0 && data[end - 1] == EOM) {
            end--;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(end);
        for (int i = 0; i < end; i++) {
            if (data[i] == ESCAPE && i + 1 < end) {
                out.write(data[++i] ^ ESCAPE_XOR);
            } else {
                out.write(data[i]);
            }
        }
        return out.toByteArray();
    }
}
