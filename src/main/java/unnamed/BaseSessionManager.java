package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Base of the process-wide session (SessionManager): the one shared instance and the app's base
 * directory, the root of the external files from which the other directories are named.
 */
public abstract class BaseSessionManager {

    public static BaseSessionManager instance;

    public String baseDirectoryPath;

    public abstract String getPhotoDirectory(Context context);

    // Stays null while external storage is unavailable, and is retried on the next call.
    public final String getBaseDirectory(Context context) {
        if (this.baseDirectoryPath == null && StringUtils2.isExternalStorageAvailable()) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                this.baseDirectoryPath = dir.getAbsolutePath() + "/";
            }
        }
        return this.baseDirectoryPath;
    }
}
