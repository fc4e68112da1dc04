package com.fenvevo.readerlib.pinplus;

/**
 * Collects the chunks a reader transport receives into complete messages (the SDK's interface is missing;
 * written from GmxInputCacheManager, AirInputCacheManager and the Bluetooth transports).
 */
public interface CacheManager {

    void reset();

    void addChunk(byte[] bytes);

    /** Gets each complete message. */
    interface MessageCompleteListener {
        void onMessageComplete(byte[] message);
    }
}
