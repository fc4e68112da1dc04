/*
 * Resolves the sender id once, at construction. It uses the options' senderId when that is set.
 * Otherwise it takes the second field of an application id that starts with 1: or 2:. It also
 * opens a preferences store on the named file.
 */
package unnamed;

import android.content.Context;

public final class InstanceIdConfig {
    public static final KeyPrefix ID_PREFIX = new KeyPrefix("|S|id");
    public static final KeyPrefix PUBLIC_KEY_PREFIX = new KeyPrefix("|S||P|");
    public static final String[] SCOPE_SUFFIXES = {"*", "FCM", "GCM", ""};
    public final String appId;
    public final PreferencesStore store;

    public InstanceIdConfig(AppHandle app) {
        Object lock = PreferencesStore.initLock;
        app.ensureNotDeleted();
        Context context = app.context;
        this.store = new PreferencesStore(context, "com.google.android.gms.appid");
        app.ensureNotDeleted();
        AppOptions options = app.options;
        String str = options.senderId;
        if (str == null) {
            app.ensureNotDeleted();
            str = options.applicationId;
            // application ids of the form "1:<number>:..." carry the sender number
            if (str.startsWith("1:") || str.startsWith("2:")) {
                String[] split = str.split(":");
                // Example: "1:123:android:abc" splits into four parts and gives "123". Any other
                // part count, or an empty second part, gives null. An id without either prefix is
                // kept whole.
                if (split.length != 4) {
                    str = null;
                } else {
                    str = split[1];
                    if (str.isEmpty()) {
                        str = null;
                    }
                }
            }
        }
        this.appId = str;
    }
}
