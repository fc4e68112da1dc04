/*
 * Feeds RecyclerView touch events into a SwipeHelper that moves one selected item.
 * onInterceptTouchEvent handles ACTION_DOWN: it records the pointer and start point and starts a
 * fresh VelocityTracker. If a pending swipe belongs to the touched child, it takes that item back
 * as the selection. It returns true while an item is selected. onTouchEvent2 moves the selection
 * on ACTION_MOVE and hands over to another pointer when the active one lifts. Both methods clear
 * the selection on up or cancel, and activePointerId -1 means no pointer is tracked.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SwipeTouchListener2 implements ItemTouchListener {
    public final SwipeHelper helper;

    public SwipeTouchListener2(SwipeHelper swipeHelper) {
        this.helper = swipeHelper;
    }

    @Override
    public final void onTouchEvent2(MotionEvent motionEvent) {
        SwipeHelper swipeHelper = this.helper;
        SettleRunnable settleRunnable = swipeHelper.settleRunnable;
        ((GestureDetector) swipeHelper.gestureHolder.detector).onTouchEvent(motionEvent);
        VelocityTracker velocityTracker = swipeHelper.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.addMovement(motionEvent);
        }
        // With no active pointer, nothing below runs, although the detector and the velocity
        // tracker have already seen the event.
        if (swipeHelper.activePointerId == -1) {
            return;
        }
        int actionMasked = motionEvent.getActionMasked();
        int iFindPointerIndex = motionEvent.findPointerIndex(swipeHelper.activePointerId);
        if (iFindPointerIndex >= 0 && swipeHelper.selected == null && actionMasked == 2 && swipeHelper.actionState != 2) {
            swipeHelper.viewRecycler.getClass();
        }
        RecyclerView.ViewHolder viewHolder = swipeHelper.selected;
        if (viewHolder != null) {
            int i = 0;
            // These are MotionEvent action codes: 1 up, 2 move, 3 cancel, 6 pointer up. Up falls
            // straight through to clearing the selection, and cancel clears the velocity tracker
            // first.
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    if (iFindPointerIndex >= 0) {
                        // On a move, the selection follows the active pointer and the holder is
                        // moved. The settle runnable is unposted, so any queued copy will not also
                        // run, and is then run at once before the view redraws.
                        swipeHelper.updateSelection(motionEvent, swipeHelper.downPointer, iFindPointerIndex);
                        swipeHelper.moveSelected(viewHolder);
                        swipeHelper.recyclerView.removeCallbacks(settleRunnable);
                        settleRunnable.run();
                        swipeHelper.recyclerView.invalidate();
                        return;
                    }
                    // A move whose event no longer contains the active pointer is ignored.
                    return;
                }
                if (actionMasked != 3) {
                    if (actionMasked != 6) {
                        return;
                    }
                    // Only the lifting of the active pointer matters. The new active pointer is
                    // index 1 if index 0 lifted, and index 0 otherwise; for example, lifting index
                    // 2 of three hands over to index 0.
                    int actionIndex = motionEvent.getActionIndex();
                    if (motionEvent.getPointerId(actionIndex) != swipeHelper.activePointerId) {
                        return;
                    }
                    if (actionIndex == 0) {
                        i = 1;
                    }
                    swipeHelper.activePointerId = motionEvent.getPointerId(i);
                    swipeHelper.updateSelection(motionEvent, swipeHelper.downPointer, actionIndex);
                    return;
                }
                VelocityTracker velocityTracker2 = swipeHelper.velocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.clear();
                }
            }
            // Up and cancel end the gesture by clearing the selection with direction 0 and
            // resetting the active pointer.
            swipeHelper.select(null, 0);
            swipeHelper.activePointerId = -1;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        SwipeHelper swipeHelper = this.helper;
        ViewRecycler viewRecycler = swipeHelper.viewRecycler;
        ((GestureDetector) swipeHelper.gestureHolder.detector).onTouchEvent(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            swipeHelper.activePointerId = motionEvent.getPointerId(0);
            swipeHelper.downX = motionEvent.getX();
            swipeHelper.downY = motionEvent.getY();
            VelocityTracker velocityTracker = swipeHelper.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            // Any old tracker is recycled before a new one is obtained, so each gesture measures
            // velocity from its own down event.
            swipeHelper.velocityTracker = VelocityTracker.obtain();
            if (swipeHelper.selected == null) {
                PendingSwipe pendingSwipe = null;
                ArrayList arrayList = swipeHelper.pendingSwipes;
                // Pending swipes are scanned from the end, so the most recent entry for the
                // touched child wins.
                if (!arrayList.isEmpty()) {
                    View viewFindChildView = swipeHelper.findChildView(motionEvent);
                    int size = arrayList.size();
                    while (true) {
                        size--;
                        if (size < 0) {
                            break;
                        }
                        PendingSwipe pendingSwipe2 = (PendingSwipe) arrayList.get(size);
                        if (pendingSwipe2.holder.itemView == viewFindChildView) {
                            pendingSwipe = pendingSwipe2;
                            break;
                        }
                    }
                }
                if (pendingSwipe != null) {
                    RecyclerView.ViewHolder viewHolder = pendingSwipe.holder;
                    // The start point is shifted back by the pending offset: a down at x 300 with
                    // dx 120 leaves downX at 180.
                    swipeHelper.downX -= pendingSwipe.dx;
                    swipeHelper.downY -= pendingSwipe.dy;
                    swipeHelper.recoverView(viewHolder, true);
                    // If the item's view was among the hidden views, it is removed from them and
                    // its holder is passed to ViewRecycler.recycle before it is selected again.
                    if (swipeHelper.hiddenViews.remove(viewHolder.itemView)) {
                        viewRecycler.getClass();
                        ViewRecycler.recycle(viewHolder);
                    }
                    swipeHelper.select(viewHolder, pendingSwipe.direction);
                    swipeHelper.updateSelection(motionEvent, swipeHelper.downPointer, 0);
                }
            }
        } else if (actionMasked == 3 || actionMasked == 1) {
            // Up or cancel seen here also drops the pointer and the selection.
            swipeHelper.activePointerId = -1;
            swipeHelper.select(null, 0);
        } else {
            int activePointerId = swipeHelper.activePointerId;
            if (activePointerId != -1 && motionEvent.findPointerIndex(activePointerId) >= 0 && swipeHelper.selected == null && actionMasked == 2 && swipeHelper.actionState != 2) {
                viewRecycler.getClass();
            }
        }
        VelocityTracker velocityTracker2 = swipeHelper.velocityTracker;
        if (velocityTracker2 != null) {
            velocityTracker2.addMovement(motionEvent);
        }
        // The stream is claimed only while an item is selected.
        return swipeHelper.selected != null;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        // Only a request to disallow interception has an effect, and it drops any selection with
        // direction 0.
        if (!z) {
            return;
        }
        this.helper.select(null, 0);
    }
}
