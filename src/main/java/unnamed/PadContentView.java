/*
 * Lays out child views on a grid whose row and column counts and divider width are read from the
 * pad's active configuration on every measure and layout pass. Each child's ButtonPosition gives
 * its starting cell and its span. onMeasure gives every child an exact size, and onLayout then
 * places it using that measured size, so layout depends on a measure pass having run with the same
 * configuration. Counts of zero or less are raised to 1 so the divisions below never divide by
 * zero.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.ralrevex.android.fwk.graphique.gridpad.GridPad;

/**
 * The grid of a pad on screen: splits its area into the active configuration's rows and columns
 * and lays each child (empty cell or button) over the cells its ButtonPosition covers, leaving
 * the divider width between them.
 */
public final class PadContentView extends ViewGroup {
    public final GridPad pad;

    public PadContentView(GridPad pad, Context context) {
        super(context);
        this.pad = pad;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view takes the sizes of both specs whatever their mode, so it fills the space the
        // parent offers.
        setMeasuredDimension(width, height);
        GridPad2 config = this.pad.getActiveConfig();
        int columns = Math.max(1, config.columns);
        int rows = Math.max(1, config.rows);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ButtonPosition position = (ButtonPosition) child.getLayoutParams();
            // Multiplying before dividing rounds only once: width 400, 4 columns, span 2 and
            // divider 6 give 400*2/4 - 6 = 194; the result is clamped at 0 when the divider is
            // wider than the share.
            int childWidth = Math.max(0, width * position.columnSpan / columns - config.dividerWidth);
            int childHeight = Math.max(0, height * position.rowSpan / rows - config.dividerWidth);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        GridPad2 config = this.pad.getActiveConfig();
        int columns = Math.max(1, config.columns);
        int rows = Math.max(1, config.rows);
        int width = right - left;
        int height = bottom - top;
        // The divider is split between the two sides of a cell; an odd width such as 5 gives 2
        // here, leaving one pixel over.
        int half = config.dividerWidth / 2;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ButtonPosition position = (ButtonPosition) child.getLayoutParams();
            // Column 1 of 4 in width 400 with divider 6 starts at 400*1/4 + 3 = 103.
            int x = width * position.column / columns + half;
            int y = height * position.row / rows + half;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected final boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only ButtonPosition params count as valid, matching the casts in measure and layout.
        return params instanceof ButtonPosition;
    }

    @Override
    protected final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ButtonPosition();
    }
}
