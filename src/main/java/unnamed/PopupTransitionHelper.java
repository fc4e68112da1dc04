/*
 * Static wrappers that set a PopupWindow's enter or exit transition by passing the argument
 * straight to the window's matching setter.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

public abstract class PopupTransitionHelper {

  public static void setEnterTransition(PopupWindow window, Transition enterTransition) {
    window.setEnterTransition(enterTransition);
  }

  public static void setExitTransition(PopupWindow window, Transition exitTransition) {
    window.setExitTransition(exitTransition);
  }
}
