package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Library code that R8 had merged into CommonUtils2: the image loader's choice of its cache
 * directory. Nothing in the app calls it (the app's cache folder is SessionManager's); like the
 * other library copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class CommonUtils2LibraryParts {
    /**
     * Prefers the app's external cache directory only when z is set, storage is mounted and write
     * permission is granted; the value 0 is PERMISSION_GRANTED. It falls back to the internal
     * cache directory, and then to a fixed path built from the package name.
     */
    public static File getCacheDirectory(Context context, boolean z) {
        File appCacheDir;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            externalStorageState = "";
        }
        if (!z || !"mounted".equals(externalStorageState) || context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            appCacheDir = null;
        } else {
            File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir2 = new File(new File(dataDir, context.getPackageName()), "cache");
            appCacheDir = appCacheDir2;
            if (!appCacheDir2.exists()) {
                if (!appCacheDir2.mkdirs()) {
                    DateUtils.log(5, (Throwable) null, "Unable to create external cache directory");
                    appCacheDir = null;
                } else {
                    try {
                        // The .nomedia file keeps media scanners out of the cache. Failing to
                        // create it is only logged.
                        new File(appCacheDir2, ".nomedia").createNewFile();
                    } catch (IOException e2) {
                        DateUtils.log(4, (Throwable) null, "Can't create \".nomedia\" file in application external cache directory");
                    }
                }
            }
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String appCacheDir3 = "/data/data/" + context.getPackageName() + "/cache/";
            DateUtils.log(5, (Throwable) null, "Can't define system cache directory! '%s' will be used.", appCacheDir3);
            appCacheDir = new File(appCacheDir3);
        }
        return appCacheDir;
    }
}
