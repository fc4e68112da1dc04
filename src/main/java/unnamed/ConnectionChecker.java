package unnamed;

import android.content.Context;

/**
 * The network state seen by the home screen: the login against the back office needs a connected
 * network.
 */
public final class ConnectionChecker {
    public final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        return StringUtils2.isNetworkAvailable(context);
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }
}
