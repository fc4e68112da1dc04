/*
 * Supplies left-edge values to DrawableUtils2: edge code 2, a size of measured width plus left
 * margin, and an animator that slides the view left by the offset.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class LeftSwipeBehavior extends DrawableUtils2 {
  // Edge code for the left side.
  @Override
  public final int getEdge() {
    return 2;
  }

  @Override
  public final int getSize(View view, ViewGroup.MarginLayoutParams layoutParams) {
    // Example: a width of 200 with a margin of 16 gives 216.
    return view.getMeasuredWidth() + layoutParams.leftMargin;
  }

  @Override
  public final ViewPropertyAnimator getTranslationAnimator(View view, int offset) {
    return view.animate().translationX(-offset);
  }
}
