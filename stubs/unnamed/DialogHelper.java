/*
 * Stand-in for the Socket Mobile capture SDK's SocketCam entitlement helper (the SDK is not served by any
 * registry; R8 left it under this name). No capture SDK behind it, so it holds no SDK token: asking for one
 * fails, and the caller (ActionClickListener kind 0) shows its "grant access" dialog instead of the link.
 */
package unnamed;

import android.content.Context;

public final class DialogHelper {
    public static String getSdkToken(Context context) {
        throw new IllegalStateException("SocketCam: no capture SDK, no SDK token");
    }
}
