/*
 * Strategy interface that applies two bar styles and two flags to a window and a view.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public interface SystemBarsStrategy {
   void applyWindowState(BarStyle firstStyle, BarStyle secondStyle, Window window, View view, boolean firstFlag, boolean secondFlag);
}
