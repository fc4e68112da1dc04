/*
 * A plain mutable holder for two listeners, an int of flags and a WindowManager.
 */
package unnamed;

import android.view.WindowManager;

public final class WindowHolder {
    public ExportFinishedListener listener;
    public ScreenRotationListener presenter;
    public int flags;
    public WindowManager windowManager;
}
