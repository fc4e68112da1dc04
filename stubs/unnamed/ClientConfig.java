/*
 * Stand-in for the Socket Mobile capture SDK's client configuration: the app's credentials, properties and context (the SDK is not served by any registry; R8 left it
 * under this name). No capture service (Companion) behind it.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public final class ClientConfig {
    public final int version;
    public final byte flags;
    public AppCredentials credentials;
    public Map<String, Object> properties;
    public Context context;

    public ClientConfig(int version, byte flags) {
        this.version = version;
        this.flags = flags;
    }
}
