/*
 * Dismisses a popup after a hold: action 0 inside the popup's width and height schedules the
 * host's dismiss runnable 250 ms later, and action 1 removes it. The touch coordinates are those
 * of the touched view, compared against the popup's size.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final PopupController host;

    public PopupTouchListener(PopupController host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PopupController host = this.host;
        DismissRunnable dismissRunnable = host.dismissRunnable;
        Handler handler = host.handler;
        PopupWindow popupWindow = host.popupWindow;
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
            handler.postDelayed(dismissRunnable, 250L);
        } else if (action == 1) {
            handler.removeCallbacks(dismissRunnable);
        }

        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
