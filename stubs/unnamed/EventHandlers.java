/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared event call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class EventHandlers implements ServiceHandler {
    public static EventHandlers kind0;
    public static EventHandlers kind1;
    public static EventHandlers kind2;
    public static EventHandlers kind3;

    public final int kind;
    public ArrayList<Object> listeners;

    public EventHandlers(int kind) {
        this.kind = kind;
    }
}
