/*
 * The legacy card-reader SDK's listener of a reader transport (readerlib.pinplus.transport; its file is not
 * in the tree): setup, traffic, errors and loss, as TransportController implements it and the transports call
 * it. The newer generation's copy in the tree, unnamed.TransportListener (ReaderSession's), says
 * onReaderSleeping where this one says onTransportError.
 */
package com.fenvevo.readerlib.pinplus.transport;

public interface TransportListener {
    void cancelInitTimeout();

    void installInitTimeout();

    void onFatalTransportError();

    void onMessageSent();

    void onReceive(byte[] data);

    void onTransportDisconnected();

    void onTransportError();

    void onTransportReady();
}
