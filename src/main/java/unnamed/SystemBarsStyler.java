/*
 * Chooses system bar styling for an activity window. Each BarStyle callback receives the decor
 * view's resources and returns a boolean. Both booleans go, with the window and decor view, to
 * ModernSystemBarsStyler from API 29 on, or to LegacySystemBarsStyler below that.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.microsoft.identity.common.internal.ui.DualScreenActivity;

public abstract class SystemBarsStyler {
    /**
     * Light scrim is white at alpha 230 of 255; the dark one is grey 27, 27, 27 at alpha 128.
     */
    public static final int LIGHT_SCRIM_COLOR = Color.argb(230, 255, 255, 255);
    public static final int DARK_SCRIM_COLOR = Color.argb(128, 27, 27, 27);

    public static final void applySystemBarContrast(DualScreenActivity dualScreenActivity, BarStyle statusBarStyle, BarStyle navigationBarStyle) {
        View decorView = dualScreenActivity.getWindow().getDecorView();
        // getClass acts as a null check on the decor view before its resources are read.
        decorView.getClass();
        boolean booleanValue = ((Boolean) statusBarStyle.callback.invoke(decorView.getResources())).booleanValue();
        boolean booleanValue2 = ((Boolean) navigationBarStyle.callback.invoke(decorView.getResources())).booleanValue();
        Window window = dualScreenActivity.getWindow();
        window.getClass();
        (Build.VERSION.SDK_INT >= 29 ? new ModernSystemBarsStyler() : new LegacySystemBarsStyler()).apply(statusBarStyle, navigationBarStyle, window, decorView, booleanValue, booleanValue2);
    }
}
