/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared status call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class StatusHandlers implements ServiceHandler {
    public static StatusHandlers kind0;
    public static StatusHandlers kind1;
    public static StatusHandlers kind2;
    public static StatusHandlers kind3;

    public final int kind;
    public ArrayList<Object> listeners;

    public StatusHandlers(int kind) {
        this.kind = kind;
    }
}
