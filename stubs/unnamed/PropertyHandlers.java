/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared property call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class PropertyHandlers implements ServiceHandler {
    public static PropertyHandlers kind0;
    public static PropertyHandlers kind1;
    public static PropertyHandlers kind2;
    public static PropertyHandlers kind3;
    public static PropertyHandlers kind4;

    public final int kind;
    public ArrayList<Object> listeners;

    public PropertyHandlers(int kind) {
        this.kind = kind;
    }
}
