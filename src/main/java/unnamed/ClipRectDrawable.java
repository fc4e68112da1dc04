/*
 * Shape drawable that can leave a rectangle undrawn. drawShape clips that rectangle out of the
 * canvas when it is not empty, setClipRect changes it and asks for a redraw only when the
 * coordinates differ, and mutate puts a new ClipRectState built from the current one in place.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends ShapeDrawable2 {
    public static final int INITIAL_VALUE = 0;
    public ClipRectState state;

    public ClipRectDrawable(ClipRectConstantState clipRectConstantState) {
        super(clipRectConstantState);
    }

    @Override
    public final void drawShape(Canvas canvas) {
        if (this.state.clipRect.isEmpty()) {
            super.drawShape(canvas);
            return;
        }
        // Saving and restoring around the clip keeps the clipped-out area from affecting anything
        // drawn on this canvas afterward.
        canvas.save();
        canvas.clipOutRect(this.state.clipRect);
        super.drawShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        this.state = new ClipRectState(this.state);
        return this;
    }

    public final void setClipRect(float f, float f2, float f3, float f4) {
        RectF rectF = this.state.clipRect;
        // Identical coordinates return early, so repeated calls with the same rectangle cause no
        // invalidate.
        if (f == rectF.left && f2 == rectF.top && f3 == rectF.right && f4 == rectF.bottom) {
            return;
        }
        rectF.set(f, f2, f3, f4);
        invalidateSelf();
    }
}
