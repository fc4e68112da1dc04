/*
 * Horizontal slide behaviour: a child's end offset is its measured width plus its right margin,
 * animation moves it along X, and the scroll range is fixed at zero.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class HorizontalSlideBehavior extends DrawableUtils2 {
    @Override
    public final int getChildEndOffset(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        // For example, width 200 with a right margin of 16 gives 216.
        return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
    }

    @Override
    public final int getScrollRange() {
        return 0;
    }

    @Override
    public final ViewPropertyAnimator animateTranslation(View view, int i) {
        return view.animate().translationX(i);
    }
}
