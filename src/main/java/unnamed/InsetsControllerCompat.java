/*
 * Adapter over a window's WindowInsetsController that switches the light status-bar and light
 * navigation-bar appearance. Each setter changes two things: the legacy system-UI visibility bits
 * on the decor view, and the matching appearance through the InsetsControllerApi30 helpers.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerCompat extends StringUtils3 {
    public final WindowInsetsController controller;
    public final Window window;

    public InsetsControllerCompat(Window window) {

        // The constructor dereferences window, so a null window throws here. getInsetsController
        // exists only from API 30.
        controller = window.getInsetsController();
        this.window = window;
    }

    @Override
    public final void setAppearanceLightStatusBars(boolean enabled) {
        Window window = this.window;
        // Bit 8192 is View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, and OR-ing keeps every other
        // visibility flag set.
        if (enabled) {
            if (window != null) {
                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(systemUiVisibility | 8192);
            }
            InsetsControllerApi30.setLightStatusBars(controller);
        } else {
            if (window != null) {
                View decorView2 = window.getDecorView();
                int systemUiVisibility2 = decorView2.getSystemUiVisibility();
                // -8193 is the bitwise complement of 8192, so the AND clears only the
                // light-status-bar bit.
                decorView2.setSystemUiVisibility(systemUiVisibility2 & -8193);
            }
            InsetsControllerApi30.clearLightStatusBars(controller);
        }
    }

    @Override
    public final void setFullscreen(boolean enabled) {
        Window window = this.window;
        if (enabled) {
            if (window != null) {
                View decorView = window.getDecorView();
                int systemUiVisibility = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(systemUiVisibility | 16);
            }
            InsetsControllerApi30.setLightNavigationBars(controller);
        } else {
            if (window != null) {
                View decorView2 = window.getDecorView();
                int systemUiVisibility2 = decorView2.getSystemUiVisibility();
                // -17 is the complement of 16, so only that one bit is cleared.
                decorView2.setSystemUiVisibility(systemUiVisibility2 & -17);
            }
            InsetsControllerApi30.clearLightNavigationBars(controller);
        }
    }
}
