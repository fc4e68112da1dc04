package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * The static block picks IMPL once, at class load, from the running SDK level.
 */
public abstract class ViewUtils {
    public static ViewUtilsCompat IMPL;

    public static final TranslationAlphaProperty TRANSLATION_ALPHA;

    static {
        // API 29 and later get the ViewUtilsApi29 implementation, older devices get the plain
        // compat one.
        if (Build.VERSION.SDK_INT >= 29) {
            IMPL = new ViewUtilsApi29();
        } else {
            IMPL = new ViewUtilsCompat();
        }
        // The clip bounds property is built here but not kept in any field.
        TRANSLATION_ALPHA = new TranslationAlphaProperty(Float.class, "translationAlpha");
        new ClipBoundsProperty(Rect.class, "clipBounds");
    }

    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(v, left, top, right, bottom);
    }

    public static void setTransitionVisibility(View view, int visibility) {
        IMPL.setViewVisibility(view, visibility);
    }

    // The keyboard helpers of ViewUtils2 under the names the order line dialog uses.

    public static void hideKeyboard(View view) {
        ViewUtils2.hideKeyboard(view);
    }

    public static void showKeyboard(android.content.Context context, View view) {
        ViewUtils2.showKeyboard(context, view);
    }
}
