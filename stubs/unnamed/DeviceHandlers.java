/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: one of its shared device call handlers, kept per kind with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class DeviceHandlers implements ServiceHandler {
    public static DeviceHandlers kind2;
    public static DeviceHandlers kind3;
    public static DeviceHandlers kind4;

    public final int kind;
    public final boolean flag;
    public ArrayList<Object> listeners;

    public DeviceHandlers(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
