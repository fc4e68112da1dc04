/*
 * Stand-in for the legacy card-reader SDK's downloaded firmware file (vendor code no registry serves): the
 * binary and, when the file has one, its signature.
 */
package com.fenvevo.merchant.Models;

public class FirmwareBytes {

    private final byte[] mSignatureBytes;
    private final byte[] mBinaryBytes;

    public FirmwareBytes(byte[] signatureBytes, byte[] binaryBytes) {
        mSignatureBytes = signatureBytes;
        mBinaryBytes = binaryBytes;
    }

    public byte[] getSignatureBytes() { return mSignatureBytes; }

    public byte[] getBinaryBytes() { return mBinaryBytes; }
}
