/*
 * Accumulates bytes one at a time and emits everything read so far, including the terminator, once
 * two consecutive 0x0E bytes arrive, then starts collecting afresh.
 */
package com.fenvevo.readerlib.pinplus;

import java.io.ByteArrayOutputStream;

/**
 * Collects incoming bytes and hands out a complete message once two consecutive
 * end-of-message bytes (0x0E) have been read.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class GmxInputCacheManager implements CacheManager {

    // Records whether the previous byte was 0x0E; it carries over between addChunk calls, so a
    // terminator pair split across two chunks is still found.
    private static boolean mFirstHalfofEOMRead;
    private ByteArrayOutputStream mByteOut;
    private CacheManager.MessageCompleteListener mOnCompleteListener;

    public GmxInputCacheManager(CacheManager.MessageCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
        mByteOut = new ByteArrayOutputStream();
    }

    @Override
    public void reset() {
        if (mByteOut != null) {
            mByteOut.reset();
        }
    }

    @Override
    public void addChunk(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {

            mByteOut.write(bytes[i]);
            if (bytes[i] == 14) {
                if (mFirstHalfofEOMRead) {
                    mFirstHalfofEOMRead = false;
                    byte[] answer = mByteOut.toByteArray();
                    mByteOut.reset();
                    mOnCompleteListener.onMessageComplete(answer);

                } else {
                    mFirstHalfofEOMRead = true;
                }
            } else {
                // Any other byte breaks the pair; with 01 0E 0E 0E, the first three bytes form one
                // message and the last 0E starts a new half.
                mFirstHalfofEOMRead = false;
            }
        }
    }
}
