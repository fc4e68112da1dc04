/*
 * Holds the tag shared by primitive and constructed TLV objects. Both setters fill the single _tag
 * field, which subclasses read to size and serialize their encodings.
 */
package com.fenvevo.readerlib.utils.tlv;

import com.fenvevo.readerlib.utils.HexUtils;

import java.util.Arrays;

public abstract class AbstractObject implements TlvObj {

    byte[] _tag = null;

    @Override
    public void setTag(byte[] tag) {
        // The array is cloned, so later changes to the caller's array do not alter this tag.
        _tag = tag.clone();
    }

    @Override
    public void setTag(int tag) {
        _tag = HexUtils.intToBinaryBs(tag);
    }

    @Override
    public byte[] getTag() {
        // Returns the stored array itself, not a copy, so changing it changes the tag.
        return _tag;
    }

    @Override
    public int getTagAsInteger() {
        return HexUtils.binaryBsToInt(getTag());
    }

    @Override
    public String toString() {
        return "AbstractObject{" +
                "_tag=" + Arrays.toString(_tag) +
                '}';
    }
}
