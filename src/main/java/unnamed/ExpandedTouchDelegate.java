/*
 * Forwards a gesture to a delegate view when it starts inside a given area. A down inside that
 * area arms the gesture, later up and move events are forwarded while it stays armed, and a cancel
 * is forwarded and disarms it. Each forwarded event is moved either to the delegate's center or
 * into coordinates relative to the excluded rectangle's top-left corner.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
   public final Rect touchArea = new Rect();
   public final Rect expandedArea = new Rect();
   public final Rect excludeArea = new Rect();
   public final View delegateView;
   public final int touchSlop;
   /**
    * Set by a down inside touchArea and cleared only by a cancel; it decides whether up and move
    * events are forwarded.
    */
   public boolean wasPressedInside;

   public ExpandedTouchDelegate(View view, Rect activeArea, Rect pivotArea) {
      super(activeArea, view);
      this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
      this.touchArea.set(activeArea);
      this.expandedArea.set(activeArea);
      // Negative insets grow the rectangle: with a slop of 8 px, an active area of (0,0,100,50)
      // becomes (-8,-8,108,58).
      this.expandedArea.inset(-this.touchSlop, -this.touchSlop);
      this.excludeArea.set(pivotArea);
      this.delegateView = view;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      int x = (int)event.getX();
      int y = (int)event.getY();
      boolean shouldDispatch;
      boolean containedAfterMove;
      switch(event.getAction()) {
         // Action codes 0 to 3 are down, up, move and cancel; a down outside touchArea is not
         // forwarded and returns false.
         case 0:
            if (this.touchArea.contains(x, y)) {
               this.wasPressedInside = true;
               containedAfterMove = true;
               shouldDispatch = true;
            } else {
               containedAfterMove = true;
               shouldDispatch = false;
            }
            break;
         case 1:
         case 2:
            boolean wasInside = this.wasPressedInside;
            shouldDispatch = wasInside;
            containedAfterMove = true;
            if (wasInside) {
               containedAfterMove = this.expandedArea.contains(x, y);
            }
            break;
         case 3:
            shouldDispatch = this.wasPressedInside;
            this.wasPressedInside = false;
            containedAfterMove = true;
            break;
         default:
            containedAfterMove = true;
            shouldDispatch = false;
      }

      if (shouldDispatch) {
         Rect exclude = this.excludeArea;
         View content = this.delegateView;
         // touches outside the target are sent to the view's center
         if (containedAfterMove && !exclude.contains(x, y)) {
            event.setLocation((float)(content.getWidth() / 2), (float)(content.getHeight() / 2));
         } else {
            // Reached when the point lies inside the excluded rectangle or has left the
            // slop-expanded area, so its top-left corner becomes the origin.
            event.setLocation((float)(x - exclude.left), (float)(y - exclude.top));
         }

         return content.dispatchTouchEvent(event);
      } else {
         return false;
      }
   }
}
