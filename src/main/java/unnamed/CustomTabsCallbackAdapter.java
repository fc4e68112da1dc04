/*
 * Custom Tabs callback binder stub whose callbacks all ignore their arguments and do nothing.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;

public final class CustomTabsCallbackAdapter extends ICustomTabsCallback.Stub {
    @Override
    public final void extraCallback(String str, Bundle bundle) {
    }

    @Override
    public final Bundle extraCallbackWithResult(String str, Bundle bundle) {
        // The only callback that returns a value always answers null, so callers get no extra
        // bundle back.
        return null;
    }

    @Override
    public final void onActivityResized(int i, int i2, Bundle bundle) {
    }

    @Override
    public final void onMessageChannelReady(Bundle bundle) {
    }

    @Override
    public final void onNavigationEvent(int i, Bundle bundle) {
    }

    @Override
    public final void onPostMessage(String str, Bundle bundle) {
    }

    @Override
    public final void onRelationshipValidationResult(int i, Uri uri, boolean z, Bundle bundle) {
    }
}
