/*
 * Layout parameters for a LinearLayout child that carry three extra public fields: an order value,
 * an interpolator and a layout animation. Every constructor only forwards to the matching
 * LinearLayout.LayoutParams constructor. After any of them, order is 0 and the other two fields
 * are null, even when the source is itself an AnimatedLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public final class AnimatedLayoutParams extends LinearLayout.LayoutParams {
   public int order;
   public Interpolator interpolator;
   public LayoutAnimation animation;

   public AnimatedLayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public AnimatedLayoutParams(ViewGroup.LayoutParams source) {
      super(source);
   }

   public AnimatedLayoutParams(ViewGroup.MarginLayoutParams source) {
      super(source);
   }

   public AnimatedLayoutParams(LinearLayout.LayoutParams source) {
      super(source);
   }

   public AnimatedLayoutParams(int width, int height) {
      super(width, height);
   }
}
