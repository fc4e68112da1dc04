/*
 * Forwards each animation frame's value to ShapeDrawable2 instances. The content drawable always
 * gets it, and the app bar's H drawable gets it too when it is a ShapeDrawable2. Afterwards the
 * app bar's A and B collections are checked, and the result of SqlBuilder.iteratorError is thrown
 * for the first one that has any element.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   public final AppBarLayout appBar;
   public final ShapeDrawable2 contentDrawable;

   public AppBarAnimationListener(AppBarLayout appBar, ShapeDrawable2 contentDrawable) {
      this.appBar = appBar;
      this.contentDrawable = contentDrawable;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      int unusedFlag = AppBarLayout.M;
      // The cast throws ClassCastException unless the animator yields Float values.
      float value = (Float)animator.getAnimatedValue();
      this.contentDrawable.setAnimatedFraction(value);
      Drawable foreground = this.appBar.H;
      if (foreground instanceof ShapeDrawable2) {
         ((ShapeDrawable2)foreground).setAnimatedFraction(value);
      }

      Iterator iterator = this.appBar.A.iterator();
      if (iterator.hasNext()) {
         throw SqlBuilder.iteratorError(iterator);
      } else {
         iterator = this.appBar.B.iterator();
         if (iterator.hasNext()) {
            throw SqlBuilder.iteratorError(iterator);
         }
      }
   }
}
