/*
 * Contract shared by the Bluetooth and audio reader links: send bytes, tear down, and report
 * whether the link is up.
 */
package com.fenvevo.readerlib.pinplus.transport;

public interface PinPlusTransport {

    void sendData(byte[] data);

    void cleanup();

    boolean isConnected();
}
