package com.fenvevo.readerlib.utils.tlv;

import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;

import java.util.Arrays;

/**
 * Static helpers for reading and writing BER tag and length fields.
 */
public class TlvBERHelper {
    /**
     * Returns the length of the tag starting at the given position. According
     * to BER, tags may span one or more bytes.
     * 
     * @param tags
     *            byte array to check
     * @param position
     *            - the position of the tag
     * @return the number of bytes of the tag
     */
    public static int getTagLength(byte[] tags, int position) {
        if (tags == null) {
            throw new IllegalArgumentException("null");
        }
        try {
            // Low five bits all set mark a multi-byte tag; otherwise the tag is one byte.
            if ((tags[position] & 0x1F) != 0x1F) {
                return 1;
            } else {
                int len = 1;
                // subsequent bytes follow while the high bit is set
                while ((tags[position + len] & 0x80) != 0) {
                    len++;
                }
                return 1 + len;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new PinPlusParseErrorException(ex.getMessage());
        }
    }
    /**
     * Depending on the first byte (tag) returns the length of the TAG.
     * 
     * @param tags
     *            byte array to check
     * @return the number of bytes of the tag
     */
    public static int getTagLength(byte[] tags) {
        return getTagLength(tags, 0);
    }
    /**
     * Returns the exact Tag from the array. This tag is the first field in a
     * TLV.
     * 
     * @see TlvBERHelper#getTag(byte[], int)
     */
    public static byte[] getTag(byte[] tags) {
        return getTag(tags, 0);
    }
    /**
     * Returns the exact Tag from the array. This tag is the first field in a
     * TLV.
     * 
     * @param tag
     *            byte array containing the whole or at least more bytes than
     *            the tag length
     * @param startPos
     *            the position, where the Tag begins
     * @return the tag bytes
     */
    public static byte[] getTag(byte[] tag, int startPos) {
        return Arrays.copyOfRange(tag, startPos, TlvBERHelper.getTagLength(
                tag, startPos)
                + startPos);
    }
    /**
     * Returns the length of the length field of a BER TLV.
     * 
     * @param _bs
     *            a byte array containing a TLV-chunk.
     * @return the number of bytes of the length field.
     */
    public static int getLengthFieldLen(byte[] _bs, int start) {
        if ((_bs[start] & 0x80) == 0) { // short
            // form
            return 1;
        } else {
            // Long form: the low four bits of the first byte count the following length bytes, so
            // 0x82 gives a field of three bytes.
            return (_bs[start] & 0x0f) + 1;
        }
    }
    /**
     * @see TlvBERHelper#getLengthFieldLen(byte[], int)
     */
    public static int getLengthFieldLen(byte[] _bs) {
        return getLengthFieldLen(_bs, 0);
    }
    /**
     * @see TlvBERHelper#getLengthField(byte[])
     */
    public static byte[] getLengthField(byte[] bs, int pos) {
        if (pos < bs.length - 1) {
            // Copies from pos up to but not including the last byte of the array before taking the
            // length field.
            return getLengthField(Arrays.copyOfRange(bs, pos, bs.length - 1));
        } else {
            return new byte[] { bs[pos] };
        }
    }
    /**
     * Return the length field of a TLV value.
     * 
     * @param _bs
     *            byte array containing at least the whole length field of a TLV
     *            object.
     * @return The length field of the TLV, padded with zeros if there are not
     *         enough bytes.
     */
    public static byte[] getLengthField(byte[] _bs) {
        return Arrays.copyOfRange(_bs, 0, getLengthFieldLen(_bs));
    }
    /**
     * @see TlvBERHelper#getLength(byte[], int)
     */
    public static int getLength(byte[] bs) {
        return getLength(bs, 0);
    }
    /**
     * Returns the value length of a BER chunk. It can handle length fields
     * with 3 or more bytes.
     * 
     * @param bs
     *            byte array representing a BER tlv chunk.
     * @param pos
     *            position of the length field within the byte array.
     * @return the value length
     */
    public static int getLength(byte[] bs, int pos) {
        byte[] lengthField = getLengthField(bs, pos);
        int bytes;
        int ret = 0;
        if (lengthField.length == 1) {
            // A one-byte field is returned as a signed byte, so a value above 0x7F would come back
            // negative; callers reject negative lengths.
            return lengthField[0];
        } else {
            bytes = lengthField[0] & 0x0f;
            for (int i = 0; i < bytes; i++) {
                // Refuses another shift once the result could exceed Integer.MAX_VALUE, raising a
                // parse error instead of wrapping.
                if (ret > (Integer.MAX_VALUE >> 8)) {
                    throw new PinPlusParseErrorException("Length value too high");
                }
                ret <<= 8;
                if (lengthField[i + 1] < 0) {
                    // Adds the unsigned value of a negative byte, so 0xC8 counts as 200.
                    ret += (lengthField[i + 1] & 0x7f) + 0x80;
                } else {
                    ret += lengthField[i + 1];
                }
            }
            return ret;
        }
    }
    /**
     * Calculates the BER serialized length chunk. If less than 128 the chunk is
     * one byte, long otherwise.
     * 
     * @param number
     *            to serialize
     * @return byte array containing the number.
     */
    public static byte[] serializeLength(int number) {
        int len = getSerializedLengthLen(number);
        byte[] result;
        if (len == 1) {
            result = new byte[] { (byte) number };
        } else {
            int afterLeading = len - 1;
            result = new byte[len];
            // The first byte holds 0x80 plus the number of following bytes, e.g. 300 encodes as 82
            // 01 2C.
            result[0] = (byte) ((byte) 0x80 | (byte) (afterLeading & 0x0f));
            for (int i = 0; i < afterLeading; i++) {
                // Bytes are written big-endian, starting from the least significant at the end.
                result[result.length - 1 - i] = (byte) (number & 0xff);
                number >>= 8;
            }
        }
        return result;
    }
    /**
     * @param len
     *            the value length to encode
     * @return the size of the BER encoded length.
     */
    public static int getSerializedLengthLen(int len) {
        // Values below 128 use the short form of one byte.
        if (len < 128) {
            return 1;
        }
        int bytes = 0;
        // Counts significant bytes; 300 needs two, so the field is three bytes. A negative length
        // never reaches zero by signed shift, so this loop does not end.
        for (int rest = len; rest != 0; rest >>= 8) {
            bytes++;
        }
        // The count has to fit in the four bits that serializeLength writes.
        if (bytes > 0xf) {
            throw new IllegalArgumentException("len " + len
                    + "to big for BER TLV!");
        }
        return bytes + 1;
    }
    /**
     * Returns is the BER tlv is constructed or not.
     * 
     * @param head
     *            the head byte to check
     * @return <code>true</code> if is constructed. <code>false</code> primitive
     *         otherwise
     */
    public static boolean isConstructed(byte head) {
        // Bit 6 of the first tag byte marks a constructed object whose value holds nested TLVs.
        return (head & 0x20) == 0x20;
    }
}
