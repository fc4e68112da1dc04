/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: the one hub per process that the service's events go through (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class ScannerEventHub implements ServiceHandler {
    public static ScannerEventHub instance;

    public ArrayList<Object> listeners;
    public Object target;
    public Object owner;
}
