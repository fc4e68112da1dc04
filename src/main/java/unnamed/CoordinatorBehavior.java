/*
 * Base behavior for views in a CoordinatorLayout whose hooks mostly do nothing, decline or pass
 * input through, so a subclass overrides only what it needs. The nested-scroll overloads taking a
 * type argument forward to the older ones only when type is 0, and otherwise decline or drop the
 * event. A per-view tag lives on the view's BehaviorLayoutParams, and blocking of touches below is
 * derived from the scrim opacity.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
   /**
    * Blocks exactly when the scrim opacity is above zero; with the default opacity of 0 it returns
    * false, so a subclass changes this by overriding getScrimOpacity.
    */
   public boolean blocksInteractionBelow(CoordinatorLayout parent, View child) {
      boolean blocks;
      if (this.getScrimOpacity(parent, child) > 0.0F) {
         blocks = true;
      } else {
         blocks = false;
      }

      return blocks;
   }

   public boolean getInsetDodgeRect(CoordinatorLayout parent, View child, Rect rect) {
      return false;
   }

   public int getScrimColor(CoordinatorLayout parent, View child) {
      return -16777216;
   }

   public float getScrimOpacity(CoordinatorLayout parent, View child) {
      return 0.0F;
   }

   /**
    * The view's layout params must be BehaviorLayoutParams, or the cast throws ClassCastException;
    * setTag has the same requirement.
    */
   public static Object getTag(View view) {
      return ((BehaviorLayoutParams)view.getLayoutParams()).behaviorTag;
   }

   public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
      return false;
   }

   /**
    * Returns the insets untouched, so by default this behavior consumes none of them.
    */
   public WindowInsetsState onApplyWindowInsets(CoordinatorLayout parent, View child, WindowInsetsState insets) {
      return insets;
   }

   public void onAttachedToLayoutParams(BehaviorLayoutParams params) {
   }

   public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
      return false;
   }

   public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
   }

   public void onDetachedFromLayoutParams() {
   }

   public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
      return false;
   }

   public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
      return false;
   }

   public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
      return false;
   }

   public boolean onNestedFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY, boolean consumed) {
      return false;
   }

   public boolean onNestedPreFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY) {
      return false;
   }

   public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed) {
   }

   /**
    * Only type 0 reaches the older overload; for any other type nothing happens and consumed is
    * left as it was.
    */
   public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed, int type) {
      if (type == 0) {
         this.onNestedPreScroll(parent, child, target, dx, dy, consumed);
      }
   }

   @Deprecated
   public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
   }

   @Deprecated
   public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
      if (type == 0) {
         this.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
      }
   }

   /**
    * Marks all unconsumed distance as consumed before forwarding: with dxUnconsumed 5 and
    * dyUnconsumed -3, consumed[0] grows by 5 and consumed[1] by -3. The array needs at least two
    * entries.
    */
   public void onNestedScroll(CoordinatorLayout parent, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
      consumed[0] += dxUnconsumed;
      consumed[1] += dyUnconsumed;
      this.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
   }

   @Deprecated
   public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes) {
   }

   public void onNestedScrollAccepted(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes, int type) {
      if (type == 0) {
         this.onNestedScrollAccepted(parent, child, directTargetChild, target, axes);
      }

   }

   public boolean onRequestChildRectangleOnScreen(CoordinatorLayout parent, View child, Rect rectangle, boolean immediate) {
      return false;
   }

   public void onRestoreInstanceState(CoordinatorLayout parent, View child, Parcelable state) {
   }

   /**
    * An empty saved state, so nothing is restored unless a subclass saves its own.
    */
   public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
      return View.BaseSavedState.EMPTY_STATE;
   }

   public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes) {
      return false;
   }

   /**
    * A nested scroll starts only for type 0 and only when the older overload accepts it; any other
    * type is refused.
    */
   public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes, int type) {
      boolean started;
      if (type == 0) {
         if (this.onStartNestedScroll(parent, child, directTargetChild, target, axes)) {
            started = true;
         } else {
            started = false;
         }
      } else {
         started = false;
      }

      return started;
   }

   public void onStopNestedScroll(CoordinatorLayout parent, View child, View target) {
   }

   /**
    * As with the other typed callbacks, stop notices for non-zero types are dropped.
    */
   public void onStopNestedScroll(CoordinatorLayout parent, View child, View target, int type) {
      if (type == 0) {
         this.onStopNestedScroll(parent, child, target);
      }

   }

   public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
      return false;
   }

   public static void setTag(View view, Object tag) {
      ((BehaviorLayoutParams)view.getLayoutParams()).behaviorTag = tag;
   }
}
