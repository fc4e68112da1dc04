/*
 * Carrier for a kind value, with a signature lookup and a name for kind 17.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class ReflectionSupport {
    public final int kind;

    public ReflectionSupport(int kind) {
        this.kind = kind;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // Flag 64 is PackageManager.GET_SIGNATURES, which makes the returned PackageInfo carry the
        // signatures read here.
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public String toString() {
        // Only kind 17 has a readable name; all others fall back to Object's default string.
        switch (this.kind) {
            case 17:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
