package com.fenvevo.readerlib.utils;

/**
 * The CRC of the PIN+ reader frames (the SDK's class is missing; written from BaseMessage, Utils and
 * BtSmartGmxTransport): CRC-16/CCITT, polynomial 0x1021, initial value 0xFFFF, bits not reflected. The
 * frames carry it big-endian; the Bluetooth Smart wake-up message carries it inverted.
 */
public class CRC16 {
    private static final int POLYNOMIAL = 0x1021;

    private int mValue = 0xFFFF;

    public void update(byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            mValue ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                mValue = (mValue & 0x8000) != 0 ? (mValue << 1) ^ POLYNOMIAL : mValue << 1;
                mValue &= 0xFFFF;
            }
        }
    }

    public long getValue() {
        return mValue;
    }

    /** The CRC big-endian, as the frames carry it. */
    public byte[] toByteArray() {
        return new byte[]{(byte) (mValue >> 8), (byte) mValue};
    }

    /** The CRC's bits inverted, big-endian. */
    public byte[] toInvertedByteArray() {
        int inverted = ~mValue & 0xFFFF;
        return new byte[]{(byte) (inverted >> 8), (byte) inverted};
    }

    @Override
    public String toString() {
        return String.format("%04X", mValue);
    }
}
