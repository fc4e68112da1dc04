/*
 * Stand-in for the Socket Mobile capture SDK's registry of the scanners the service reported, by handle (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class DeviceRegistry {
    public final Map<Object, Object> devices = new HashMap<>();
}
