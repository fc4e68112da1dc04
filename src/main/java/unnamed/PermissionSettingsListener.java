package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * OK on the storage-access question: opens the system screen that grants this app access to all
 * files; the home screen asks again when it comes back (request 12345) without it.
 */
public final class PermissionSettingsListener implements DialogInterface.OnClickListener {
    public final PermissionManager manager;
    public final int kind;

    public PermissionSettingsListener(PermissionManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + manager.activity.getPackageName()));
        manager.activity.startActivityForResult(intent, 12345);
    }
}
