package com.fenvevo.readerlib.utils.tlv;

import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;

import java.util.Arrays;
import java.util.Vector;

/**
 * Decodes a BER-TLV byte stream into a flat list of top-level objects, with constructed values
 * parsed recursively.
 */
public class Parser {

    private static final int MAX_LENGTH_VALUE = 10000;

    /**
     * Parses a data buffer.
     *
     * @param data Byte array, which have to be parsed
     * @return Vector containing TlvObj
     */
    public static Vector<TlvObj> parse(byte[] data) {
        return parse(data, 0);
    }

    /**
     * Parses a data buffer.
     *
     * @param data  Byte array, which have to be parsed
     * @param start index which has to be parsed first
     * @return Vector containing TlvObj
     */
    public static Vector<TlvObj> parse(byte[] data, int start) {
        // Rejects null or empty input and a start past the end; start equal to the length passes
        // here and yields an empty result.
        if (data == null || data.length == 0 || start > data.length) {
            throw new PinPlusParseErrorException("no input!");
        }
        return parse(data, start, data.length - start);
    }

    /**
     * Parses a data buffer.
     *
     * @param data   Byte array, which have to be parsed
     * @param offset index which has to be parsed first
     * @param len    number of bytes, which have to be parsed, beginning from offset index
     * @return Vector containing TlvObj
     */
    public static Vector<TlvObj> parse(byte[] data, int offset, int len) {
        // Offset and length are checked only against the upper bound; negative values are not
        // rejected here.
        if (data == null || data.length == 0 || offset > data.length || offset + len > data.length) {
            throw new PinPlusParseErrorException("no input!");
        }

        int pos = offset;
        int end = offset + len;
        Vector<TlvObj> ret = new Vector<TlvObj>();

        // Each call consumes exactly one object and returns the next position, so the loop ends
        // once the range is used up.
        while (pos < end) {
            pos = fillVector(ret, data, pos);
        }

        return ret;
    }

    /**
     * Finds the number of the position, where a TlvObject with the correct tag
     * is stored in a Vector of TlvObjects.
     */
    public static int findTagPositionInVector(Vector<TlvObj> vec, int tag) {
        return findTagPositionInVector(vec, tag, 0);
    }

    /**
     * Finds the number of the position, where a TlvObject with the correct tag
     * is stored in a Vector of TlvObjects.
     */
    public static int findTagPositionInVector(Vector<TlvObj> vec, int tag, int startPos) {
        // Only top-level entries are searched, never nested children; the first match at or after
        // startPos wins, and -1 means not found.
        for (int i = startPos; i < vec.size(); i++) {
            if (vec.elementAt(i).getTagAsInteger() == tag) {
                return i;
            }
        }

        return -1;
    }

    protected ObjInVector objInVector(TlvObj obj, int pos) {
        return new ObjInVector(obj, pos);
    }

    /**
     * Find a TlvObj with the corresponding tag in vec, returns the TlvObj and
     * the position, where it was found.
     */
    public static ObjInVector findTagAndPosInVector(Vector<TlvObj> vec, int tag) {
        return findTagAndPosInVector(vec, tag, 0);
    }

    /**
     * Find a TlvObj with the corresponding tag in vec, returns the TlvObj and
     * the position, where it was found.
     */
    public static ObjInVector findTagAndPosInVector(Vector<TlvObj> vec, int tag, int startPos) {
        int idx = findTagPositionInVector(vec, tag, startPos);
        if (idx >= 0) {
            // A throwaway Parser instance is needed because ObjInVector is an inner, non-static
            // class.
            return new Parser().objInVector(vec.elementAt(idx), idx);
        }

        return null;
    }

    /**
     * Find a TlvObj with the corresponding tag in vec.
     */
    public static TlvObj findTagInVector(Vector<TlvObj> vec, int tag) {
        return findTagInVector(vec, tag, 0);
    }

    /**
     * Find a TlvObj with the corresponding tag in vec.
     */
    public static TlvObj findTagInVector(Vector<TlvObj> vec, int tag, int startPos) {
        int idx = findTagPositionInVector(vec, tag, startPos);
        if (idx >= 0) {
            return vec.elementAt(idx);
        }

        return null;
    }

    /**
     * A combination of another object and the position, where it was found in
     * another object (for example in parsing of a vector).
     *
     */
    public class ObjInVector {
        TlvObj _obj = null;
        int _pos = -1;

        ObjInVector(TlvObj o, int p) {
            _obj = o;
            _pos = p;
        }

        public int getPos() {
            return _pos;
        }

        public TlvObj getObj() {
            return _obj;
        }
    }

    /**
     * Parses one Object (primitive or constructed) from data, beginning at
     * offset pos and store it in vec. Does not throw an exception if some
     * bytes/objects are remaining in data.
     *
     * @param vec  Vector of TlvObjects
     * @param data Byte array, which have to be parsed
     * @param pos  index which has to be parsed first
     * @return the position directly after the parsed object
     */
    static int fillVector(Vector<TlvObj> vec, byte[] data, int pos) {
        int i, pos1 = pos;
        byte[] tag;
        byte[] valBuf = null;
        int valLen = 0;
        TlvObj ret;

        // Tag bytes are read first; a truncated multi-byte tag raises a parse error from getTag.
        tag = TlvBERHelper.getTag(data, pos);
        pos1 += tag.length;

        // A tag with nothing after it has no length field and is rejected.
        if (pos1 >= data.length) {
            throw new PinPlusParseErrorException("Length field missing");
        }

        int lenFieldLen = TlvBERHelper.getLengthFieldLen(data, pos1);
        // The whole length field must fit in the remaining data before it is decoded.
        if (lenFieldLen > data.length - pos1) {
            throw new PinPlusParseErrorException("Length field too long");
        }

        int lenPosition = TlvBERHelper.getLength(data, pos1);

        // reject negative lengths and lengths greater than the remaining data
        if (lenPosition < 0 || lenPosition > data.length - pos1 - lenFieldLen) {
            throw new PinPlusParseErrorException("Length value too high");
        }

        pos1 += lenFieldLen;

        // A zero length leaves valBuf null, so the object ends up with a null value or no
        // children.
        if (lenPosition > 0) {
            valLen = lenPosition;
            valBuf = Arrays.copyOfRange(data, pos1, pos1 + lenPosition);
        }

        if (TlvBERHelper.isConstructed(tag[0])) {
            Vector<TlvObj> v = null;

            if (valBuf != null) {
                v = new Vector<TlvObj>(); // new vector only if there is a
                // content for this vector

                i = 0;

                // Children are parsed only inside the copied value, so a child cannot run past its
                // parent's declared length.
                while (i < valBuf.length) {
                    i = fillVector(v, valBuf, i);
                }
            }

            ret = new ConstructedObject(tag, v);
        } else {
            ret = new PrimitiveObject(tag, valBuf);
        }

        vec.add(ret);
        // Advance past tag, length field and value to the start of the next object.
        pos1 += valLen;

        return pos1;
    }

}
