package com.fenvevo.merchant.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bytes from a stream (the legacy SDK's class is missing; written from the firmware download and
 * file load controllers): the whole rest of it, or the next block of a given size (fewer at its end).
 */
public final class InputStreamUtil {

    private InputStreamUtil() {
    }

    public static byte[] getBytesFromInputStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] getBytesFromInputStream(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(length);
        byte[] buffer = new byte[Math.min(length, 8192)];
        int remaining = length;
        int n;
        while (remaining > 0 && (n = in.read(buffer, 0, Math.min(remaining, buffer.length))) != -1) {
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
}
