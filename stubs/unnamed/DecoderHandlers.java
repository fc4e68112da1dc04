/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared decoder call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class DecoderHandlers implements ServiceHandler {
    public static DecoderHandlers kind0;
    public static DecoderHandlers kind1;
    public static DecoderHandlers kind2;
    public static DecoderHandlers kind3;

    public final int kind;
    public ArrayList<Object> listeners;

    public DecoderHandlers(int kind) {
        this.kind = kind;
    }
}
