package com.fenvevo.readerlib.pinplus;

import com.fenvevo.readerlib.model.PinPlusReaderError;

/**
 * Answer to one command sent to the PIN+ reader: the response bytes, or the error that stopped it.
 */
public interface OnReaderResponse {
    void onResult(byte[] result);

    void onError(PinPlusReaderError readerError);
}
