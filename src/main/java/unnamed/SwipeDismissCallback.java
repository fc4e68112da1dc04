/*
 * Drives horizontal swipe-to-dismiss of a child view for a SwipeDismissBehavior. It captures one
 * pointer at a time, limits movement to one child width from the start position, fades the view
 * with distance, and on release settles it back or one width off to either side. Capture stores
 * the pointer in dragState and the starting left edge in originalX; release resets dragState to
 * -1. Drag state changes pause or resume a timeout callback through EventBus2 while behavior.b is
 * set.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissCallback extends ViewDragCallback
{
    public final SwipeDismissBehavior behavior;
    /**
     * Captured pointer id, or -1 when no drag is in progress; tryCaptureView checks new pointers
     * against it.
     */
    public int dragState;
    /**
     * Left edge of the child when captured; clamping, fading and release targets are all measured
     * from it.
     */
    public int originalX;

    public SwipeDismissCallback(SwipeDismissBehavior behavior)
    {
        this.behavior = behavior;
        this.dragState = -1;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left)
    {
        int min;
        int max;
        boolean isRtl = (child.getLayoutDirection() == 1);
        // With e 0, a left-to-right child may move right only and a right-to-left child left only;
        // with 1 the reverse; any other value allows one width either way. Example: left-to-right,
        // e 0, originalX 0, width 300 gives the range 0 to 300, so a left of -50 clamps to 0.
        if (this.behavior.e == 0) {
            if (isRtl) {
                min = this.originalX - child.getWidth();
                max = this.originalX;
            } else {
                min = this.originalX;
                max = child.getWidth() + min;
            }
        } else if (this.behavior.e != 1) {
            min = this.originalX - child.getWidth();
            max = this.originalX + child.getWidth();
        } else if (isRtl) {
            min = this.originalX;
            max = child.getWidth() + min;
        } else {
            min = this.originalX - child.getWidth();
            max = this.originalX;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top)
    {
        // Returning the current top blocks any vertical movement.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child)
    {
        return child.getWidth();
    }

    @Override
    public final void onViewCaptured(View capturedChild, int activePointerPos)
    {
        this.dragState = activePointerPos;
        this.originalX = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // behavior.d is true only while the parent is asked not to intercept touch events.
            this.behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state)
    {
        final TimeoutCallback swipehand;
        final CustomerEncoursHolder custe = this.behavior.b;
        if (custe != null) {
            swipehand = ((DismissibleHolder)custe.owner).timeoutCallback;
        } else {
            return;
        }
        // State 0 resumes the timeout, 1 or 2 pause it, and any other value leaves it alone;
        // nothing happens at all when behavior.b is null.
        if (state != 0) {
            if (state == 1 || state == 2) {
                EventBus2.getInstance().pauseTimeout(swipehand);
            }
        } else {
            EventBus2.getInstance().resumeTimeout(swipehand);
        }
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top)
    {
        // Alpha stays 1 up to f times the width from originalX, drops to 0 beyond g times the
        // width, and falls linearly in between. Example: width 400, f 0.1 and g 0.6 give 40 and
        // 240, so a distance of 140 yields 1 - 100/200 = 0.5.
        float startAlphaSwipeDistance = ((float)child.getWidth()) * this.behavior.f;
        float endAlphaSwipeDistance = ((float)child.getWidth()) * this.behavior.g;
        float distance = (float)Math.abs(left - this.originalX);
        if (distance <= startAlphaSwipeDistance) {
            child.setAlpha(1.0F);
        } else if (distance >= endAlphaSwipeDistance) {
            child.setAlpha(0.0F);
        } else {
            child.setAlpha(Math.min(Math.max(0.0F, 1.0F - ((distance - startAlphaSwipeDistance) / (endAlphaSwipeDistance - startAlphaSwipeDistance))), 1.0F));
        }
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel)
    {
        int activePointerId;
        this.dragState = -1;
        int childWidth = child.getWidth();
        boolean dismiss = false;
        // With no fling velocity, the view dismisses only when moved at least half its width. For
        // example, width 300 needs 150, so a 160 px move right targets originalX + 300. Here
        // activePointerId holds the settle target x, not a pointer.
        if (xvel == 0.0F) {
            if (Math.abs(child.getLeft() - this.originalX) < Math.round(((float)child.getWidth()) * 0.5F)) {
                activePointerId = this.originalX;
            } else {
                if (child.getLeft() >= this.originalX) {
                    activePointerId = this.originalX + childWidth;
                } else {
                    activePointerId = this.originalX - childWidth;
                }
                dismiss = true;
            }
        } else {
            boolean isRtl = (child.getLayoutDirection() == 1);
            // A fling always dismisses when e is 2. With 0 or 1 it dismisses only when moving
            // toward the permitted side for the layout direction; with any other value a fling
            // never dismisses.
            if (this.behavior.e != 2) {
                if (this.behavior.e == 0) {
                    if (isRtl) {
                        if (xvel < 0.0F) {
                            dismiss = true;
                        }
                    } else if (xvel > 0.0F) {
                        dismiss = true;
                    }
                } else if (this.behavior.e == 1) {
                    if (isRtl) {
                        if (xvel > 0.0F) {
                            dismiss = true;
                        }
                    } else if (xvel < 0.0F) {
                        dismiss = true;
                    }
                }
            } else {
                dismiss = true;
            }
            if (!dismiss) {
                activePointerId = this.originalX;
            } else if (xvel < 0.0F) {
                activePointerId = this.originalX - childWidth;
            } else if (child.getLeft() >= this.originalX) {
                activePointerId = this.originalX + childWidth;
            } else {
                activePointerId = this.originalX - childWidth;
            }
        }
        // When settleAt returns true, a SwipeDismissRunnable carrying the dismiss flag is posted
        // for the next animation frame; otherwise a dismiss is reported to behavior.b at once, if
        // it is set.
        if (this.behavior.a.settleAt(activePointerId, child.getTop())) {
            child.postOnAnimation(new SwipeDismissRunnable(this.behavior, child, dismiss));
        } else if (dismiss) {
            if (this.behavior.b != null) {
                this.behavior.b.onDismiss(child);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId)
    {
        // A pointer is captured only when none is held or it is the held one, and
        // behavior.a(child) also returns true.
        return (this.dragState == -1 || this.dragState == pointerId) && this.behavior.a(child);
    }
}
