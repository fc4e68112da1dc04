/*
 * Forwards touches that land outside the dialog's content area to an OverlayDialog as a rebuilt
 * MotionEvent. The area is found by shifting the content view's bounds by the stored left and top
 * of the window's location. Touches inside the area are left alone.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A listener that forwards touch events from outside the window's content to the target.
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final int touchSlop;
    public final OverlayDialog target;
    public final int top;
    public final int left;

    public OutsideTouchListener(OverlayDialog target, Rect location) {
        this.touchSlop = ViewConfiguration.get(target.getContext())
                .getScaledWindowTouchSlop();
        this.target = target;
        this.left = location.left;
        this.top = location.top;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View innerView = v.findViewById(android.R.id.content);
        // The content view's bounds are relative to v, so the window offset is added. For example,
        // left 100 with a content left of 20 and a width of 300 gives x from 120 to 420.
        RectF location = new RectF(this.left + innerView.getLeft(), this.top + innerView.getTop(),
                this.left + innerView.getLeft() + innerView.getWidth(),
                this.top + innerView.getTop() + innerView.getHeight());
        if (location.contains(event.getX(), event.getY())) {
            // Event inside the window, don't do anything.
            return false;
        }
        // A copy is changed, so the original event stays as it is.
        MotionEvent translatedEvent = MotionEvent.obtain(event);
        int action = event.getAction();
        // A touch that ends outside the area is sent as ACTION_OUTSIDE.
        if (action == MotionEvent.ACTION_UP) {
            translatedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Before Android P the copy is sent as a DOWN instead, which overrides the OUTSIDE action
        // set above. It is placed just past the window touch slop on both axes: a slop of 16 puts
        // it at (-17, -17).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            translatedEvent.setAction(MotionEvent.ACTION_DOWN);
            float x = (float)(-this.touchSlop - 1);
            float y = (float)(-this.touchSlop - 1);
            translatedEvent.setLocation(x, y);
        }
        // performClick runs for every outside touch, whatever its action.
        v.performClick();
        return this.target.onTouchEvent(translatedEvent);
    }
}
