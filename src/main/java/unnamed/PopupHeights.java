/*
 * Static pass-through to PopupWindow.getMaxAvailableHeight, forwarding the anchor, vertical offset
 * and bottom-decoration flag unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupHeights {
    public static int getMaxAvailableHeight(PopupWindow window, View anchor, int yOff, boolean ignoreBottomDecorations) {
        return window.getMaxAvailableHeight(anchor, yOff, ignoreBottomDecorations);
    }
}
