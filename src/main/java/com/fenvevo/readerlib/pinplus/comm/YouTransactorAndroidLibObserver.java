/*
 * Callbacks through which the audio library reports received bytes, sent frames, readiness and
 * errors.
 */
package com.fenvevo.readerlib.pinplus.comm;

public interface YouTransactorAndroidLibObserver {
    void onError(Exception type);

    void onReceive(byte[] data);

    void onMessageSent(String data);

    void onLibReady();
}
