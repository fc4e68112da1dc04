/*
 * Sets status and navigation bar colors, cutout mode, navigation contrast and bar appearance on a
 * window in one pass. The insets controller is picked by SDK level: 35 or higher, 30 or higher, or
 * older.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class ModernSystemBarsStyler implements SystemBarsStrategy {
    @Override // unnamed.SystemBarsStrategy
    public void applyWindowState(SystemBarStyle statusBar, SystemBarStyle navigationBar, Window window, View decorView, boolean z, boolean z2) {
        statusBar.getClass();
        navigationBar.getClass();
        int navigationScrim = navigationBar.nightMode;
        window.getClass();
        decorView.getClass();
        BaseFormatter.prepareWindow(window);
        // A bar whose nightMode is 0 gets color 0. Otherwise z picks darkScrim over lightScrim for
        // the status bar, and z2 makes the same choice for the navigation bar.
        window.setStatusBarColor(statusBar.nightMode == 0 ? 0 : z ? statusBar.darkScrim : statusBar.lightScrim);
        window.setNavigationBarColor(navigationScrim == 0 ? 0 : z2 ? navigationBar.darkScrim : navigationBar.lightScrim);
        WindowHelper.applyCutoutMode(window);
        boolean z3;
        if (navigationScrim == 0) {
            z3 = true;
        } else {
            z3 = false;
        }
        // Contrast enforcement is on only when the navigation bar's nightMode is 0.
        window.setNavigationBarContrastEnforced(z3);
        StringUtils3 controller;
        if (Build.VERSION.SDK_INT >= 35) {
            controller = new InsetsControllerApi35(window);
        } else if (Build.VERSION.SDK_INT >= 30) {
            controller = new InsetsControllerApi30(window);
        } else {
            controller = new InsetsControllerLegacy(window);
        }
        boolean z4;
        if (!z) {
            z4 = true;
        } else {
            z4 = false;
        }
        // A light status bar appearance is requested when z is false, and setFullscreen receives
        // the negation of z2.
        controller.setAppearanceLightStatusBars(z4);
        boolean z5;
        if (!z2) {
            z5 = true;
        } else {
            z5 = false;
        }
        controller.setFullscreen(z5);
    }
}
