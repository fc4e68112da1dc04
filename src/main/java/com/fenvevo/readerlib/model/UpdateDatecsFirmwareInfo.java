package com.fenvevo.readerlib.model;

/**
 * Progress of a firmware update of the Datecs reader: bytes sent of the total (the SDK's class is missing;
 * written from DatecsTRRSChipReaderDevice and ReaderLibManager).
 */
public class UpdateDatecsFirmwareInfo {
    private final int mBytesSent;
    private final int mTotalBytes;

    public UpdateDatecsFirmwareInfo(int bytesSent, int totalBytes) {
        mBytesSent = bytesSent;
        mTotalBytes = totalBytes;
    }

    public int getBytesSent() {
        return mBytesSent;
    }

    public int getTotalBytes() {
        return mTotalBytes;
    }
}
