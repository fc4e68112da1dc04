package unnamed;

import android.app.Activity;

/**
 * The runtime permissions the home screen asks for, shared across its instances: the activity
 * that asks, the permissions asked, and whether all were granted.
 */
public final class PermissionManager {
    public static PermissionManager instance;
    public final Activity activity;
    public String[] permissions;
    public boolean granted;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }
}
