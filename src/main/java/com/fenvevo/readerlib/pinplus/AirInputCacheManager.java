/*
 * Buffers bytes that arrive in arbitrary chunks and splits them into complete framed messages.
 * After each append, a loop reads the frame header to work out the full message length, cuts that
 * many bytes off the front and hands them to the listener. A partial message stays cached until
 * later chunks complete it or reset empties the cache.
 */
package com.fenvevo.readerlib.pinplus;

import com.fenvevo.readerlib.pinplus.model.PinPlusParseErrorException;
import com.fenvevo.readerlib.pinplus.util.Utils;
import com.fenvevo.readerlib.utils.HexUtils;

import java.util.Arrays;

public class AirInputCacheManager implements CacheManager {

    /**
     * Holds bytes that were received but not yet delivered; reset replaces it with an empty array.
     */
    byte[] mResponseCache;
    @SuppressWarnings("FieldCanBeLocal")
    MessageListener mMessageListener;

    public AirInputCacheManager(MessageListener messageListener) {
        mMessageListener = messageListener;
        reset();
    }

    @Override
    public void reset() {
        mResponseCache = new byte[0];
    }

    @Override
    public synchronized void addChunk(byte[] bytes) {
        mResponseCache = Utils.concatByteArrays(mResponseCache, bytes);
        checkCacheForMessages();
    }

    private void checkCacheForMessages() {
        int expectedResponseMsgSize;

        while (true) {
            if (mResponseCache.length == 0) {
                return;
            }

            try {
                expectedResponseMsgSize = Utils.getPayloadLengthForFramedMessageFromHeader(mResponseCache);
            } catch (PinPlusParseErrorException e) {
                // A header that cannot be parsed is treated like a zero length, so the loop stops
                // and keeps the bytes until more arrive.
                expectedResponseMsgSize = 0;
            }

            if (expectedResponseMsgSize <= 0) {
                return;
            }
            expectedResponseMsgSize +=
                    Utils.getExpectedCommandHeaderPlusProtocolHeaderLength(mResponseCache);

            // frame protocol header and trailer
            expectedResponseMsgSize += 3;

            // If protected mode, need to add LRC and C length
            if (Utils.isProtected(mResponseCache, true)) {
                expectedResponseMsgSize += 4;
            }

            // Example: a payload of 10 and header lengths of 5 need 18 bytes unprotected or 22
            // protected; with fewer bytes cached, the loop returns and waits.
            if (expectedResponseMsgSize <= 0 || mResponseCache.length < expectedResponseMsgSize) {
                return;
            }

            byte[] pinpadResponseMsg = Arrays.copyOf(mResponseCache, expectedResponseMsgSize);
            // Bytes after the message stay cached, so several messages in one chunk are each
            // delivered in turn.
            mResponseCache = Arrays.copyOfRange(mResponseCache, expectedResponseMsgSize,
                    mResponseCache.length);
            mMessageListener.onMessageComplete(pinpadResponseMsg);
        }
    }

    public interface MessageListener {
        void onMessageComplete(byte[] bytes);
    }
}
