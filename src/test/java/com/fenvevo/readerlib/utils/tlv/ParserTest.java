/*
 * Checks that Parser turns a byte message into a vector of top-level TLV objects, nests a
 * constructed object's children in its value vector, finds a child by a one- or two-byte tag, and
 * serializes each object back to its exact bytes. It also checks that a length running past the
 * end, or a missing length, throws PinPlusParseErrorException.
 */
package com.fenvevo.readerlib.utils.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ParserTest {
    // E1 (constructed) holding C1 = 0A and DF01 (two-byte tag) = 0B 0C, followed by a primitive 5A
    private static final byte[] MESSAGE = {
            (byte) 0xE1, 0x08, (byte) 0xC1, 0x01, 0x0A, (byte) 0xDF, 0x01, 0x02, 0x0B, 0x0C,
            0x5A, 0x01, 0x05};

    @Test
    public void readerMessageParsesIntoNestedObjectsAndSerializesBack() {
        // Only the two top-level objects are returned; C1 and DF01 sit inside E1's value vector,
        // not beside it.
        Vector<TlvObj> objects = Parser.parse(MESSAGE);

        assertEquals(2, objects.size());
        ConstructedObject outer = (ConstructedObject) objects.get(0);
        assertFalse(outer.isPrimitive());
        assertEquals(0xE1, outer.getTagAsInteger());
        assertEquals(2, outer.getValueVector().size());
        assertArrayEquals(new byte[] {0x0A}, Parser.findTagInVector(outer.getValueVector(), 0xC1).getValueBytes());
        assertArrayEquals(new byte[] {0x0B, 0x0C}, Parser.findTagInVector(outer.getValueVector(), 0xDF01).getValueBytes());
        assertTrue(objects.get(1).isPrimitive());

        // E1's encoding fills bytes 0 to 9: tag, length 8, then 3 bytes for C1 and 5 for DF01. The
        // bytes 5A 01 05 fill bytes 10 to 12, so the two serializations copied end to end must
        // rebuild MESSAGE.
        byte[] serialized = new byte[MESSAGE.length];
        System.arraycopy(outer.serialize(), 0, serialized, 0, 10);
        System.arraycopy(objects.get(1).serialize(), 0, serialized, 10, 3);
        assertArrayEquals(MESSAGE, serialized);
    }

    @Test
    public void constructedValueBytesAreItsChildrensFullEncodings() {
        ConstructedObject outer = (ConstructedObject) Parser.parse(MESSAGE).get(0);

        // Bytes 2 to 9 are C1 01 0A and DF 01 02 0B 0C with their own tags and lengths, without
        // E1's header.
        assertArrayEquals(Arrays.copyOfRange(MESSAGE, 2, 10), outer.getValueBytes());
    }

    @Test(expected = PinPlusParseErrorException.class)
    public void lengthPastTheEndOfTheMessageIsRejected() {
        // The length says 5, but only two value bytes follow.
        Parser.parse(new byte[] {(byte) 0xC1, 0x05, 0x01, 0x02});
    }

    @Test(expected = PinPlusParseErrorException.class)
    public void tagWithoutLengthIsRejected() {
        Parser.parse(new byte[] {(byte) 0xC1});
    }
}
