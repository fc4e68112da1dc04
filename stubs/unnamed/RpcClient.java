/*
 * Stand-in for the Socket Mobile capture SDK's JSON-RPC client of the service: the client handle, request ids and the transport
 * the requests go out on (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

import java.util.logging.Logger;

public final class RpcClient {
    public static final Logger logger = Logger.getLogger("RpcClient");

    public final long handle;
    public final Transport transport = new Transport();
    private int lastRequestId;

    public RpcClient(long handle) {
        this.handle = handle;
    }

    public synchronized int nextRequestId() {
        return ++lastRequestId;
    }

    /** Keeps each request it is sent, with the handler of its reply. */
    public static final class Transport {
        public final java.util.List<String> sent = new java.util.ArrayList<>();
        public final java.util.List<RpcResponseHandler> handlers = new java.util.ArrayList<>();

        public void send(String request, RpcResponseHandler handler) {
            sent.add(request);
            handlers.add(handler);
        }
    }
}
