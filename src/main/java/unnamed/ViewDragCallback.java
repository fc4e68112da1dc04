/*
 * Base callback for a view drag helper. Subclasses must decide which view may be captured, clamp
 * the horizontal and vertical positions and react to moves, releases and drag state changes. The
 * edge-touch, capture and idle hooks do nothing, and both drag ranges are 0 unless overridden.
 */
package unnamed;

import android.view.View;

public abstract class ViewDragCallback {

    public void onEdgeTouched(int edgeFlags, int pointerId) {
    }

    public void onViewCaptured(View view, int i) {
    }

    public int getHorizontalDragRange(View view) {
        return 0;
    }

    public abstract void onDragStateChanged(int state);
    public abstract int clampHorizontal(View view, int left);
    public abstract int clampVertical(View view, int top);
    public abstract void onViewPositionChanged(View view, int left, int top);
    public abstract void onViewReleased(View view, float xvel, float yvel);
    public abstract boolean tryCaptureView(View view, int pointerId);

    public int getVerticalDragRange() { return 0; }
    public void onIdle() { }

}
