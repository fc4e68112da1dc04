/*
 * Callbacks through which a transport reports its setup timeout, readiness, sent and received
 * messages, reader sleep state, disconnection and fatal errors.
 */
package unnamed;

public interface TransportListener {
    void cancelInitTimeout();

    void installInitTimeout();

    void onFatalTransportError();

    void onMessageSent();

    void onReaderSleeping(boolean z);

    void onReceive(byte[] bArr);

    void onTransportDisconnected();

    void onTransportReady();
}
