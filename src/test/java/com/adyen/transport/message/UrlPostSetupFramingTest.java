/*
 * Round-trips relay frames through serialize and AbstractMessage.read. A UrlPostSetup keeps its
 * connection id, URL, header map and content length. Flipping one bit makes read reject the frame
 * through its checksum. A PingRequest comes back as a PingRequest with serial version One.
 */
package com.adyen.transport.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Bluetooth relay frames each message as type, connection id, length, content and a CRC8 of the content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlPostSetupFramingTest {

    /**
     * Builds one serialized setup frame with connection id 7, one header and content length 300.
     * The first two tests share it.
     */
    private static byte[] frame() throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "text/xml");
        UrlPostSetup setup = new UrlPostSetup("http://bluetooth-remote/posregister/services/PosRegister/v18", params, 300);
        setup.setConnectionId((byte) 7);
        return setup.serialize();
    }

    @Test
    public void aSetupMessageReadsBackAsSent() throws Exception {
        AbstractMessage read = AbstractMessage.read(new ByteArrayInputStream(frame()));

        assertTrue(read instanceof UrlPostSetup);
        UrlPostSetup setup = (UrlPostSetup) read;
        assertEquals(Byte.valueOf((byte) 7), setup.getConnectionId());
        assertEquals("http://bluetooth-remote/posregister/services/PosRegister/v18", setup.getUrl());
        assertEquals("text/xml", setup.getParams().get("Content-Type"));
        assertEquals(300, setup.getContentLength());
    }

    @Test
    public void aCorruptedFrameIsRefusedByItsChecksum() throws Exception {
        byte[] bytes = frame();
        // XOR with 1 flips the lowest bit of the third-to-last byte. With the CRC8 as the frame's
        // final byte, this byte is part of the content, so the checksum no longer matches and read
        // must throw an IOException starting "CRC ERROR".
        bytes[bytes.length - 3] ^= 0x01;
        try {
            AbstractMessage.read(new ByteArrayInputStream(bytes));
            fail("a corrupted frame was accepted");
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("CRC ERROR"));
        }
    }

    @Test
    public void aPingBuiltHereReadsBackWithItsVersion() throws Exception {
        PingRequest ping = new PingRequest();
        // Only the connection id is set. The serial version comes from the PingRequest itself and
        // must survive the round trip.
        ping.setConnectionId((byte) 3);

        AbstractMessage read = AbstractMessage.read(new ByteArrayInputStream(ping.serialize()));

        assertTrue(read instanceof PingRequest);
        assertEquals(BluetoothSerialVersion.One, ((PingRequest) read).getSerialVersion());
    }
}
