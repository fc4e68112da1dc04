/*
 * Stand-in for the Socket Mobile capture SDK's client of the capture service (the SDK is not served by any registry; R8
 * left it under this name). No capture service (Companion) behind it: connecting records the attempt and brings the
 * client up, no device registers, and a code decoded by the service's scanner (decode) goes to the client's listener.
 */
package unnamed;

import java.util.logging.Logger;

public final class SocketClient {
    public static final Logger logger = Logger.getLogger("SocketClient");

    public final ClientConfig config;
    public final DeviceRegistry deviceRegistry = new DeviceRegistry();
    public Object listener;
    public int maxRetries;
    public Object connectCallback;
    public Object connectionState;
    public int retryCount;
    /** How many times connect() was called. */
    public int connectCalls;
    public boolean connected;

    /** The client's listener as the SDK calls it: the data a scanner decoded. */
    public interface Listener {
        void onData(String data);
    }

    public SocketClient(ClientConfig config) {
        this.config = config;
    }

    public void connect() {
        connectCalls++;
        connected = true;
    }

    /** A code the service's scanner decoded. */
    public void decode(String data) {
        if (connected && listener instanceof Listener) {
            ((Listener) listener).onData(data);
        }
    }

    public void disconnect() {
        connected = false;
        deviceRegistry.devices.clear();
    }

    public boolean isConnected() {
        return connected;
    }
}
