/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared capability call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class CapabilityHandlers implements ServiceHandler {
    public static CapabilityHandlers kind0;
    public static CapabilityHandlers kind1;
    public static CapabilityHandlers kind2;

    public final int kind;
    public ArrayList<Object> listeners;

    public CapabilityHandlers(int kind) {
        this.kind = kind;
    }
}
