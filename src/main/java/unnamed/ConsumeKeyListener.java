/*
 * Key listener whose onKey returns true, which tells Android the event was handled, so the view's
 * own key handling is skipped.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class ConsumeKeyListener implements View.OnKeyListener {
   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      int mode = ErrorDialog.MODE_NONE;
      // Every key event is consumed.
      return true;
   }
}
