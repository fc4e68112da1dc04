/*
 * Stand-in for the Honeywell Bluetooth scanner SDK's logger (its library is not served by any registry;
 * R8 left it under this name). Writes each message to the Android log under the SDK's tag and keeps the
 * last one.
 */
package unnamed;

import android.util.Log;

public final class ByteBuffer2 {

    private static final ByteBuffer2 INSTANCE = new ByteBuffer2();

    /** The last message logged. */
    public static String lastMessage;

    public static ByteBuffer2 getInstance() {
        return INSTANCE;
    }

    public static void initialize() {
    }

    /** level is an android.util.Log priority (2 = VERBOSE). */
    public static void log(int level, String message) {
        lastMessage = message;
        Log.println(level, "HoneywellScannerSDK", String.valueOf(message));
    }
}
