/*
 * Builds a constructed TLV whose value is the concatenated encodings of its child objects.
 * Children come in through the constructors or the append methods, which ignore null arguments and
 * create the list on first use. Length queries recurse: getValueLength sums each child's
 * getObjectLength, and serialize sizes its buffer from that before writing the tag, the BER length
 * and each child's own serialize output in list order. Children are kept by reference, so later
 * changes to a child show up in later encodings.
 */
package com.fenvevo.readerlib.utils.tlv;

import java.util.Vector;

public class ConstructedObject extends AbstractObject implements TlvObj {

    /**
     * Stays null until the first non-null append; the readers in this class check for null before
     * using it.
     */
    Vector<TlvObj> _vals = null;

    public ConstructedObject(int tag) {
        super();
        setTag(tag);
    }

    public ConstructedObject(int tag, TlvObj val) {
        super();
        setTag(tag);
        appendVal(val);
    }

    public ConstructedObject(int tag, Vector<TlvObj> vals) {
        super();
        setTag(tag);
        appendVals(vals);
    }

    public ConstructedObject(int tag, TlvObj[] vals) {
        super();
        setTag(tag);
        appendVals(vals);
    }

    public ConstructedObject(byte[] tag) {
        super();
        setTag(tag);
    }

    public ConstructedObject(byte[] tag, TlvObj val) {
        super();
        setTag(tag);
        appendVal(val);
    }

    public ConstructedObject(byte[] tag, Vector<TlvObj> vals) {
        super();
        setTag(tag);
        appendVals(vals);
    }

    public ConstructedObject(byte[] tag, TlvObj[] vals) {
        super();
        setTag(tag);
        appendVals(vals);
    }

    /**
     * Sum of the full serialized lengths of all sub objects.
     */
    @Override
    public int getValueLength() {
        int ret = 0;

        // With no children the value length is 0, which serializeLength encodes as the single byte
        // 0x00.
        if (_vals == null || _vals.size() == 0) return 0;

        for (int i = 0; i < _vals.size(); i++) {
            // Each child counts with its tag and length field, e.g. a child with a 1-byte tag and
            // 3 value bytes adds 1 + 1 + 3 = 5.
            ret += _vals.elementAt(i).getObjectLength();
        }

        return ret;
    }

    @Override
    public byte[] getValueBytes() {
        int packagsLen = getValueLength();
        byte[] ret;
        byte[] objectBs;
        int pos = 0;

        // Returns null rather than an empty array when there are no children.
        if (packagsLen == 0) return null;

        ret = new byte[packagsLen];

        // Copies each child's full encoding, tag and length included, matching getValueLength.
        for (int i = 0; i < _vals.size(); i++) {
            objectBs = _vals.elementAt(i).serialize();
            for (int j = 0; j < objectBs.length; j++) {
                ret[pos++] = objectBs[j];
            }
        }

        return ret;
    }

    /**
     * Get a value vector, which holds all sub objects
     *
     * @return a value vector
     */
    public Vector<TlvObj> getValueVector() {
        // Returns the internal vector, or null if nothing was appended; edits made through it
        // change what serialize writes.
        return _vals;
    }

    @Override
    public int getObjectLength() {
        int vlen = getValueLength();
        // For example, a 1-byte tag with 200 value bytes needs a 2-byte length field (0x81 0xC8),
        // so the total is 1 + 200 + 2 = 203.
        return _tag.length + vlen + TlvBERHelper.getSerializedLengthLen(vlen);
    }

    @Override
    public byte[] serialize() {
        int vlen = getValueLength();
        int lLen = TlvBERHelper.getSerializedLengthLen(vlen);
        // The buffer is exactly getObjectLength bytes, which depends on each child's serialize
        // output being as long as its getObjectLength.
        byte[] ret = new byte[_tag.length + vlen + lLen];
        int pos = 0;

        for (int i = 0; i < _tag.length; i++) ret[pos++] = _tag[i];
        byte[] serializedLength = TlvBERHelper.serializeLength(vlen);

        for (int i = 0; i < serializedLength.length; i++) ret[pos++] = serializedLength[i];

        // When _vals is null, vlen was 0, so only the tag and one length byte are written.
        if (_vals != null) {
            byte[] serializedTlvObj;
            for (int i = 0; i < _vals.size(); i++) {
                serializedTlvObj = _vals.elementAt(i).serialize();
                for (int j = 0; j < serializedTlvObj.length; j++) ret[pos++] = serializedTlvObj[j];
            }
        }

        return ret;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    public void appendVal(TlvObj val) {
        if (val == null) {
            return;
        }

        if (_vals == null) {
            _vals = new Vector<TlvObj>();
        }

        _vals.add(val);
    }

    public void appendVals(Vector<TlvObj> vals) {
        if (vals == null) {
            return;
        }

        if (_vals == null) {
            _vals = new Vector<TlvObj>();
        }

        // Only the elements are copied into this object's own vector; later changes to the passed
        // Vector do not affect it.
        _vals.addAll(vals);
    }

    /**
     * Append all objects from vals to the end of this objects sub objects.
     *
     * @param vals the sub objects to be appended
     */
    public void appendVals(TlvObj[] vals) {
        if (vals == null) {
            return;
        }

        if (_vals == null) {
            _vals = new Vector<TlvObj>(vals.length);
        } else if (_vals.capacity() - _vals.size() < vals.length) {
            // Grow the capacity so the appended objects fit without repeated reallocation.
            _vals.ensureCapacity(_vals.size() + vals.length);
        }

        for (int i = 0; i < vals.length; i++) {
            _vals.add(vals[i]);
        }
    }

    /**
     * Removes all sub objects.
     */
    public void clearVals() {
        if (_vals != null) {
            // The vector itself is kept, so later appends reuse it and getValueLength returns 0
            // until then.
            _vals.clear();
        }
    }

    @Override
    public String toString() {
        return "ConstructedObject{" +
                "_vals=" + _vals +
                '}';
    }

}
