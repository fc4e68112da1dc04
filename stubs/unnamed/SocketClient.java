/*
 * Stand-in for the Socket Mobile capture SDK's client of the capture service. Connecting records the attempt; with no service
 * it never comes up and no device registers (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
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

    public SocketClient(ClientConfig config) {
        this.config = config;
    }

    public void connect() {
        connectCalls++;
    }

    public void disconnect() {
        connected = false;
        deviceRegistry.devices.clear();
    }

    public boolean isConnected() {
        return connected;
    }
}
