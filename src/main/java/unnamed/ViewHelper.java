package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** Helpers of the customer and list screens. */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Enables or disables two views of the screen at once (a field and its label or button). */
    public static void setEnabledPair(Activity activity, int firstId, boolean firstEnabled, int secondId, boolean secondEnabled) {
        activity.findViewById(firstId).setEnabled(firstEnabled);
        activity.findViewById(secondId).setEnabled(secondEnabled);
    }

    public static void hideKeyboard(Context host, View view) {
        ViewUtils2.hideKeyboard(view);
    }
}
