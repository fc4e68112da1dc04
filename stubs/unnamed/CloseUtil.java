/*
 * Stand-in for the Honeywell SwiftDecoder Mobile SDK's helper that reads what the decoder's activation
 * sends with the activation code (its library is not served by any registry; R8 left it under this
 * name): the signing certificate of the app.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class CloseUtil {

    public static byte[] readSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package: no signature
        }
        return new byte[0];
    }
}
