/*
 * Lazily builds and caches directory paths on external storage, each ending in "/", in one shared
 * instance made on the first getInstance call. Each getter works out its path once and returns the
 * cached string after that.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class BaseSession {
	public String filesDir;

	public String cacheDirPath;

	public String tempDir;

	public String baseDir;

	public String downloadDir;

	public boolean initialized;

	public int styleRes = 2132082706;

	public static BaseSession instance;

	public static BaseSession getInstance() {
		if (instance == null) {
			instance = new BaseSession();
		}
		return instance;
	}

	public final String getCacheDirectory(Context ctx) {
		// Nothing is cached while external storage is unusable, so the call returns null then and
		// tries again on the next call.
		if (cacheDirPath == null && StringUtils2.canUseExternalStorage()) {
			File fgdir = new File(ctx.getExternalCacheDir(), ctx.getString(2132017308));
			fgdir.mkdir();
			cacheDirPath = fgdir.getAbsolutePath() + "/";
		}
		return cacheDirPath;
	}

	public final String getFilesDirectory(Context ctx) {
		if (filesDir == null) {
			String baseDir;
			File fileDir = ctx.getExternalFilesDir(ctx.getString(2132017308));
			if (fileDir != null) {
				baseDir = fileDir.getAbsolutePath();
			} else {
				// With no external files directory the cached path becomes just "/".
				baseDir = "";
			}
			StringBuilder sb = new StringBuilder();
			sb.append(baseDir).append("/");
			filesDir = sb.toString();
		}
		return filesDir;
	}

	public String getDownloadDirectory(Context ctx) {
		if (downloadDir == null && StringUtils2.canUseExternalStorage()) {
			File fileDir = ctx.getExternalFilesDir(ctx.getString(2132017312));
			downloadDir = fileDir.getAbsolutePath() + "/";
		}
		return downloadDir;
	}
}
