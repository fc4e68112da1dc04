/*
 * Holds the JSON encoder for session and app-info reports, and builds the AppInfo record
 * describing the running app. The encoder is configured once, in the static block, for six model
 * types. buildClientInfo reads the package manager, the build constants and the PlatformApp
 * options. It checks before each read that the app object has not been deleted, and gathers
 * process details into nested AndroidAppInfo and AppInfo objects.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;

public final class ConfigHolder {
    /**
     * Single shared instance; every member shown is static, so this holder carries no state of its
     * own.
     */
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public static final EncoderAdapter encoder;

    static {
        JsonEncoderBuilder jSONEncoderBuilder = new JsonEncoderBuilder();
        jSONEncoderBuilder.register(SessionEventData.class, SessionEventDataEncoder.INSTANCE);
        jSONEncoderBuilder.register(SessionDetails.class, SessionDetailsEncoder.INSTANCE);
        jSONEncoderBuilder.register(CollectionStatus.class, CollectionStatusEncoder.INSTANCE);
        jSONEncoderBuilder.register(AppInfo.class, AppInfoEncoder.INSTANCE);
        jSONEncoderBuilder.register(AndroidAppInfo.class, AndroidAppInfoEncoder.INSTANCE);
        jSONEncoderBuilder.register(ProcessInfo.class, ProcessInfoEncoder.INSTANCE);
        // Null-valued fields are left out of the encoded JSON instead of being written as null.
        jSONEncoderBuilder.ignoreNulls = true;
        encoder = new EncoderAdapter(jSONEncoderBuilder, 13);
    }

    /**
     * Reads the installed package's version data for the app's own package name; any exception
     * escapes unchanged through sneakyThrow, including the checked NameNotFoundException.
     */
    public static AppInfo buildClientInfo(PlatformApp iamClient) {
        try {
            iamClient.checkNotDeleted();
            Context context = iamClient.context;
            // getClass() calls here and below act as null checks: a null value throws
            // NullPointerException before it can reach the built objects.
            context.getClass();
            String packageName = context.getPackageName();
            PackageInfo packageInfo2 = context.getPackageManager().getPackageInfo(packageName, 0);
            String codeCordinate;
            // From API 28 the long version code is used; older releases only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                codeCordinate = String.valueOf(packageInfo2.getLongVersionCode());
            } else {
                codeCordinate = String.valueOf(packageInfo2.versionCode);
            }
            iamClient.checkNotDeleted();
            String projectNumber = iamClient.options.applicationId;
            projectNumber.getClass();
            Build.MODEL.getClass();
            Build.VERSION.RELEASE.getClass();
            LoggingEnvironment apiEnvironment = LoggingEnvironment.LOG_ENVIRONMENT_PROD;
            packageName.getClass();
            String versionName = packageInfo2.versionName;
            // A package without a version name falls back to the code string; versionCode 42 gives
            // "42" for both.
            if (versionName == null) {
                versionName = codeCordinate;
            }
            Build.MANUFACTURER.getClass();
            iamClient.checkNotDeleted();
            ProcessInfo osInfo = CoroutineUtils.currentProcessInfo(context);
            // checkNotDeleted is repeated before each later use of the app object, so a deletion
            // part-way through stops the build.
            iamClient.checkNotDeleted();
            ArrayList hostingInfo = CoroutineUtils.processInfoList(context);
            AndroidAppInfo applicationInfo = new AndroidAppInfo(packageName, versionName, codeCordinate, osInfo, hostingInfo);
            AppInfo clientInfo = new AppInfo(projectNumber, apiEnvironment, applicationInfo);
            return clientInfo;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // declared return value is never produced.
        throw (T) thrown;
    }
}
