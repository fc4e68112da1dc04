package com.fenvevo.readerlib.utils.tlv;

/**
 * A BER-TLV object of a reader message: a tag, and either a plain value (primitive) or nested
 * objects (constructed).
 */
public interface TlvObj {
    void setTag(byte[] tag);

    void setTag(int tag);

    byte[] getTag();

    int getTagAsInteger();

    int getValueLength();

    byte[] getValueBytes();

    /** Length of the whole serialized object: tag, length field and value. */
    int getObjectLength();

    byte[] serialize();

    boolean isPrimitive();
}
