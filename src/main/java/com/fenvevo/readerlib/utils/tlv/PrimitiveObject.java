/*
 * Holds a primitive TLV whose value is a private copy of a byte array. serialize writes the tag,
 * the BER-encoded value length and then the value bytes into a buffer sized by getObjectLength. A
 * null value is stored as null and encodes as a zero length.
 */
package com.fenvevo.readerlib.utils.tlv;

import java.util.Arrays;

public class PrimitiveObject extends AbstractObject implements TlvObj {

    /**
     * Null means no value; getValueLength then reports 0.
     */
    byte[] _val = null;

    public PrimitiveObject(int tag) {
        super();
        setTag(tag);
    }

    public PrimitiveObject(int tag, byte[] value) {
        super();
        setTag(tag);
        setValue(value);
    }

    public PrimitiveObject(byte[] tag) {
        super();
        setTag(tag);
    }

    public PrimitiveObject(byte[] tag, byte[] value) {
        super();
        setTag(tag);
        setValue(value);
    }

    @Override
    public int getValueLength() {
        if (_val == null) {
            return 0;
        } else {
            return _val.length;
        }
    }

    @Override
    public byte[] getValueBytes() {
        // Returns the stored array, not a copy, and may be null.
        return _val;
    }

    @Override
    public int getObjectLength() {
        int vlen = getValueLength();
        // For example, a 2-byte tag with a 130-byte value uses length bytes 0x81 0x82, giving 2 +
        // 130 + 2 = 134.
        return _tag.length + vlen + TlvBERHelper.getSerializedLengthLen(vlen);
    }

    @Override
    public byte[] serialize() {
        byte[] ret = new byte[getObjectLength()];
        int pos = 0;


        for (int i = 0; i < _tag.length; i++) ret[pos++] = _tag[i];

        byte[] serializedLength = TlvBERHelper.serializeLength(getValueLength());
        for (int i = 0; i < serializedLength.length; i++) ret[pos++] = serializedLength[i];

        if (_val != null)
            for (int t = 0; t < _val.length; t++) ret[pos++] = _val[t];

        return ret;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    public void setValue(byte[] value) {
        if (value != null) {
            // The array is cloned, so the caller can reuse its array without changing this value.
            _val = value.clone();
        } else {
            _val = null;
        }
    }

    @Override
    public String toString() {
        return "PrimitiveObject{" +
                "_val=" + Arrays.toString(_val) +
                '}';
    }

}
