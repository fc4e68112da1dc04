package com.fenvevo.readerlib.Devices;

import com.fenvevo.readerlib.model.ReaderError;
import com.fenvevo.readerlib.model.ReaderResponse;

import java.util.List;

/**
 * Background card reader thread for handling device communication.
 */
public class BaseReaderThread extends Thread {

    /**
     * May be null; errors are then dropped.
     */
    protected final CardReaderDevice.OnCardReaderListener mCardReaderListener;

    public BaseReaderThread(CardReaderDevice.OnCardReaderListener listener) {
        mCardReaderListener = listener;
    }

    /**
     * Sends error.
     *
     * @param error Reader error.
     */
    protected void sendError(CardReaderDevice currentDevice, ReaderError error) {
        sendError(currentDevice, error, null);
    }

    /**
     * Sends error with reader list of messages.
     *
     * @param error      The card reader error.
     * @param rawMessage The raw messages.
     */
    protected void sendError(CardReaderDevice currentDevice, ReaderError error, List<ReaderResponse> rawMessage) {
        if (mCardReaderListener != null) {
            // The argument order differs from sendError: device, messages, then error.
            mCardReaderListener.onError(currentDevice, rawMessage, error);
        }
    }

}
