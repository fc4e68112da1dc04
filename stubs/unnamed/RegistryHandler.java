/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: its shared handler of the service registry, with the controls that listen to it (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import java.util.ArrayList;

public final class RegistryHandler implements ServiceHandler {
    public static RegistryHandler instance;

    public ArrayList<Object> listeners;
}
