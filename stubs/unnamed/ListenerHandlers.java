/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared listener call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class ListenerHandlers implements ServiceHandler {
    public static ListenerHandlers kind0;

    public final int kind;
    public ArrayList<Object> listeners;

    public ListenerHandlers(int kind) {
        this.kind = kind;
    }
}
