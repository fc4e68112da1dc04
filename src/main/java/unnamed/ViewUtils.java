package unnamed;

import android.view.View;

/**
 * The keyboard helpers under the names the order line dialog uses. (androidx.transition's view
 * helpers, merged in here, are the library's own.)
 */
public abstract class ViewUtils {

    // The keyboard helpers of ViewUtils2 under the names the order line dialog uses.

    public static void hideKeyboard(View view) {
        ViewUtils2.hideKeyboard(view);
    }

    public static void showKeyboard(android.content.Context context, View view) {
        ViewUtils2.showKeyboard(context, view);
    }
}
