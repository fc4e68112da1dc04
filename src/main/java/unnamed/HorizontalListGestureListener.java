/*
 * Gesture callbacks for HorizontalListView. A touch stops any running scroll animation, a drag
 * shifts scrollX and highlights the child under the first touch, and a fling starts the scroller
 * within 0..maxScrollX. A confirmed tap reports the child under the finger to the click and
 * selection listeners. Scroll changes are made while holding the list view's monitor, and each one
 * is followed by requestLayout.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import fr.ralrevex.android.fwk.graphique.HorizontalListView;

public final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
   public final HorizontalListView listView;

   public HorizontalListGestureListener(HorizontalListView listView) {
      super();
      this.listView = listView;
   }

   @Override
   public final boolean onDown(MotionEvent e) {
      // Returning true from onDown is what lets GestureDetector deliver the later scroll, fling
      // and tap events.
      this.listView.scroller.forceFinished(true);
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      HorizontalListView listView = this.listView;
      synchronized(listView) {
            // Velocity is negated because a swipe to the left, which has negative velocity, must
            // increase scrollX; the end position is bounded by 0 and maxScrollX.
            listView.scroller.fling(listView.scrollX, 0, (int)-velocityX, 0, 0, listView.maxScrollX, 0, 0);
      }

      listView.requestLayout();
      return true;
   }

   @Override
   public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      HorizontalListView listView = this.listView;
      synchronized(listView) {
            // distanceX is the movement since the last scroll event and is positive when the
            // finger moves left, so it is added directly.
            listView.scrollX += (int)distanceX;
            Rect rect = new Rect();

           View view;
            for(int i = 0; i < listView.getChildCount(); ++i) {
               view = listView.getChildAt(i);
                int left = view.getLeft();
                int right = view.getRight();
                rect.set(left, view.getTop(), right, view.getBottom());
               // The hit test uses e1, the initial down event, so the highlighted item is the one
               // first touched, not the one under the finger now.
               if (rect.contains((int) e1.getX(), (int) e1.getY())) {
                  view.setBackground(listView.createItemBackground(view.getMeasuredWidth()));
                  break;
               }
            }
      }

      listView.requestLayout();
      return true;
   }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;
        Rect rect = new Rect();

        View view;
        while(true) {
            if(i >= this.listView.getChildCount()) {
                // A tap outside every child ends up here and notifies no listener.
                return true;
            }
            view = this.listView.getChildAt(i);
            int left = view.getLeft();
            int right = view.getRight();
            rect.set(left, view.getTop(), right,view.getBottom());
            if(rect.contains((int)e.getX(), (int)e.getY())) {
                break;
            }
            ++i;
        }

        AdapterView.OnItemClickListener onItemClickListener = this.listView.onItemClickListener;
        if(onItemClickListener != null) {
            // The adapter position is the child index offset by lastChildView + 1: with
            // lastChildView 4, the first visible child reports position 5.
            onItemClickListener.onItemClick(this.listView, view, this.listView.lastChildView + 1 + i, 0L);
        }

        AdapterView.OnItemSelectedListener onItemSelectedListener = this.listView.onItemSelectedListener;
        if(onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this.listView, view, this.listView.lastChildView + 1 + i, 0L);
        }

        return true;
    }
}
