/*
 * Animatable float property for one corner size of a CornerShapeDrawable, chosen by index. Writing
 * a changed value stores it and recomputes a combined size from the four corners. When a size
 * listener is set, it pushes that size, scaled and truncated to int, into the listener's
 * MaterialButton, then redraws the drawable.
 */
package unnamed;

import android.graphics.RectF;

import com.google.android.material.button.MaterialButton;

public final class ButtonInsetProperty extends NumberFormatter {
    public final int index;

    public ButtonInsetProperty(int i) {
        super(11);
        this.index = i;
    }

    @Override
    public final void setValue(CornerShapeDrawable shapeDrawable, float f) {
        // Writes are ignored when there is no corner array or the value is unchanged, so no redraw
        // happens.
        if (shapeDrawable.cornerSizes != null && shapeDrawable.cornerSizes[this.index] != f) {
            shapeDrawable.cornerSizes[this.index] = f;
            ExportCallback exportCallback = shapeDrawable.sizeListener;
            if (exportCallback != null) {
                float f2;
                if (shapeDrawable.cornerSizes != null) {
                    // Example: corners 10, 10, 20, 20 give (20 + 20 - 10 - 10) / 2 = 10.
                    f2 = (((shapeDrawable.cornerSizes[3] + shapeDrawable.cornerSizes[2]) - shapeDrawable.cornerSizes[1]) - shapeDrawable.cornerSizes[0]) / 2.0f;
                } else {
                    // Without an array, the same formula uses the shape model's four corner sizes
                    // measured against the current bounds.
                    RectF bounds = shapeDrawable.getBoundsRect();
                    ShapeModel shapeModel = shapeDrawable.getShapeModel();
                    f2 = shapeModel.bottomRightSize.getSize(bounds);
                    f2 = (f2 + shapeDrawable.getShapeModel().bottomLeftSize.getSize(bounds)) - shapeDrawable.getShapeModel().topRightSize.getSize(bounds);
                    f2 -= shapeDrawable.getShapeModel().topLeftSize.getSize(bounds);
                    f2 /= 2.0f;
                }
                MaterialButton button = (MaterialButton) exportCallback.target;
                // Continuing the example, 10 × 0.11 = 1.1 truncates to 1; the button is only
                // updated and redrawn when this differs.
                int i2 = (int) (f2 * 0.11f);
                if (button.O != i2) {
                    button.O = i2;
                    button.s();
                    button.invalidate();
                }
            }
            shapeDrawable.invalidateSelf();
        }
    }

    @Override
    public final float getValue(Object obj) {
        float[] fArr = ((CornerShapeDrawable) obj).cornerSizes;
        // Reads 0 when the drawable has no corner array.
        return fArr != null ? fArr[this.index] : 0.0f;
    }
}
