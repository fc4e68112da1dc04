package com.fenvevo.readerlib.pinplus.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts data into chunks of a given size for a transport that sends that much at once (the SDK's class is
 * missing; written from BtSmartTransport): the last chunk holds the rest.
 */
public final class ChunkUtil {

    private ChunkUtil() {
    }

    public static List<byte[]> chunk(byte[] data, int chunkSize) {
        List<byte[]> chunks = new ArrayList<>();
        for (int start = 0; start < data.length; start += chunkSize) {
            chunks.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + chunkSize)));
        }
        return chunks;
    }
}
