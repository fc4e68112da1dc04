package androidx.browser.customtabs;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for androidx.browser's Custom Tabs intent (androidx.browser 1.8.0 is served, but its
 * layouts and strings would renumber the resources that the app reads by unpinned number): the
 * builder gives a plain view intent marked for a Custom Tab session, as the library's does, with
 * no start animation.
 */
public final class CustomTabsIntent {

    public final Intent intent;
    public final Bundle startAnimationBundle;

    CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
    }

    public static final class Builder {
        public CustomTabsIntent build() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            return new CustomTabsIntent(intent, null);
        }
    }
}
