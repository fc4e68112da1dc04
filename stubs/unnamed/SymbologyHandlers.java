/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared symbology call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class SymbologyHandlers implements ServiceHandler {
    public static SymbologyHandlers kind0;
    public static SymbologyHandlers kind1;
    public static SymbologyHandlers kind2;
    public static SymbologyHandlers kind3;
    public static SymbologyHandlers kind4;
    public static SymbologyHandlers kind5;

    public final int kind;
    public ArrayList<Object> listeners;

    public SymbologyHandlers(int kind) {
        this.kind = kind;
    }
}
