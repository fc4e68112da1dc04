/*
 * Holds a command decoded from Base64 text with its timeout in milliseconds, and prints both for
 * logs with the bytes as hex.
 */
package unnamed;

import android.util.Base64;

public final class CommandWithTimeout {
    public final byte[] mCommandBytes;
    public final int mTimeout;

    public CommandWithTimeout(String k83Base64Command, int timeoutMilliseconds) {
        mTimeout = timeoutMilliseconds;
        // Flag 2 is Base64.NO_WRAP; malformed input throws IllegalArgumentException.
        mCommandBytes = Base64.decode(k83Base64Command, 2);
    }

    @Override
    public final String toString() {
        StringBuilder builder = EventLogger2.builderOf("CommandWithTimeout{mCommandBytes=");
        builder.append(CommonUtils.bytesToHexOrNull(mCommandBytes));
        builder.append(", mTimeout=");
        return ColumnRegistry.appendIntChar(builder, mTimeout, '}');
    }
}
