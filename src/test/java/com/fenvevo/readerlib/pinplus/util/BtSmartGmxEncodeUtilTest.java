package com.fenvevo.readerlib.pinplus.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fenvevo.readerlib.pinplus.GmxInputCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BtSmartGmxEncodeUtilTest {

    @Test
    public void framedMessageWithEndBytesInsideArrivesWholeAndDecodesBack() {
        // Two 0x0E in a row and the escape byte inside the payload must not end the message early.
        byte[] payload = {0x02, 0x0E, 0x0E, 0x10, 0x33};
        List<byte[]> messages = new ArrayList<>();
        GmxInputCacheManager cache = new GmxInputCacheManager(messages::add);

        byte[] framed = BtSmartGmxEncodeUtil.encode(payload, true);
        cache.addChunk(framed);

        assertEquals(1, messages.size());
        assertArrayEquals(payload, BtSmartGmxEncodeUtil.decode(messages.get(0)));
    }
}
