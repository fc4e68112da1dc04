/*
 * On each finger lift (action 1, ACTION_UP), calls the host's t, then sets m true and stores the
 * current uptime in o.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class DoubleTapListener implements View.OnTouchListener {
   public final ExposedDropdownEndIconDelegate host;

   public DoubleTapListener(ExposedDropdownEndIconDelegate host) {
      this.host = host;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (event.getAction() == 1) {
         long now = SystemClock.uptimeMillis();
         ExposedDropdownEndIconDelegate delegate = this.host;
         long elapsed = now - delegate.o;
         // A lift more than 300 ms after o, or before it, clears m before t runs; lifts at 1000
         // and 1250 ms leave it set.
         if (elapsed < 0L || elapsed > 300L) {
            delegate.m = false;
         }

         delegate.t();
         delegate.m = true;
         delegate.o = SystemClock.uptimeMillis();
      }

      return false;
   }
}
