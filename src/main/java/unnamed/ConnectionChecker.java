package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The home screen's network monitor: whether a network is up, and whether it reaches the internet
 * (needed to check a password).
 */
public final class ConnectionChecker extends DatabaseHelper {

    public ConnectionChecker(Context context) {
        super(context);
    }

    public final boolean isNetworkAvailable() {
        return StringUtils2.isNetworkAvailable(context);
    }

    public final boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
