/*
 * Accessibility delegate for a NestedScrollView. It reports the view as a ScrollView, publishes
 * its vertical position and range in events, and offers scroll actions based on where the view
 * sits. performAccessibilityAction first lets the base delegate try the action. Otherwise it
 * scrolls by one viewport less the vertical padding, clamped to the scroll range. Every method
 * casts its view to NestedScrollView, so the delegate only works on one.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * A {@link AccessibilityDelegateCompat} which exposes vertical scrolling from {@link androidx.core.widget.NestedScrollView} to accessibility services.
 */
public final class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityEvent(View container, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(container, event);
        NestedScrollView scrollView = (NestedScrollView) container;
        // The ScrollView class name lets accessibility services treat the view as a standard
        // scroll container.
        event.setClassName(ScrollView.class.getName());
        // Scrollable only when the content exceeds the viewport, that is, when the scroll range is
        // positive.
        event.setScrollable(scrollView.getScrollRange() > 0);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        event.setMaxScrollX(scrollView.getScrollX());
        event.setMaxScrollY(scrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
        mOriginalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        NestedScrollView nsv = (NestedScrollView) host;
        info.setClassName(ScrollView.class.getName());
        // A disabled view gets no scroll state and no actions.
        if (nsv.isEnabled()) {
            int scrollRange = nsv.getScrollRange();
            if (scrollRange > 0) {
                info.setScrollable(true);
                // Backward actions are offered only when not at the top, and forward actions only
                // when not at the bottom; a view between the two ends gets both pairs.
                if (nsv.getScrollY() > 0) {
                    info.addAction(AccessibilityActionHolder.scrollBackwardAction);
                    info.addAction(AccessibilityActionHolder.scrollUpAction);
                }
                if (nsv.getScrollY() < scrollRange) {
                    info.addAction(AccessibilityActionHolder.scrollForwardAction);
                    info.addAction(AccessibilityActionHolder.scrollDownAction);
                }
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Provide a default implementation if available for this action.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        NestedScrollView nsv = (NestedScrollView) host;
        if (!nsv.isEnabled()) {
            return false;
        }
        // Starts from the full view height and narrows it to the on-screen part when that can be
        // measured.
        int viewportHeight = nsv.getHeight();
        final Rect bounds = new Rect();
        if (nsv.getMatrix().isIdentity() && nsv.getGlobalVisibleRect(bounds)) {
            // Without a transformation the visible rectangle gives the on-screen height.
            viewportHeight = bounds.height();
        }
        switch (action) {
            // scroll forward
            case 4096:
            case android.R.id.accessibilityActionScrollDown: {
                // Example: scrollY 100, viewport 800, top padding 20 and bottom padding 30, range
                // 1000 gives min(100+800-30-20, 1000) = 850.
                int targetScrollY = Math.min(nsv.getScrollY() + viewportHeight -
                        nsv.getPaddingBottom() - nsv.getPaddingTop(), nsv.getScrollRange());
                // At the bottom the target equals the current offset, so nothing moves and the
                // action reports false.
                if (targetScrollY != nsv.getScrollY()) {
                    // Passes offsets relative to the current position: minus scrollX horizontally,
                    // and the distance to the target vertically.
                    nsv.u(0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                    return true;
                }
            }
            return false;
            // scroll backward
            case 8192:
            case android.R.id.accessibilityActionScrollUp: {
                // Example: scrollY 100 with the same sizes gives max(100-800+30+20, 0) = 0, a
                // scroll to the top.
                int targetScrollY = Math.max(nsv.getScrollY() - viewportHeight +
                        nsv.getPaddingBottom() + nsv.getPaddingTop(), 0);
                if (targetScrollY != nsv.getScrollY()) {
                    nsv.u( 0 - nsv.getScrollX(), targetScrollY - nsv.getScrollY(), true);
                    return true;
                }
            }
            return false;
        }
        // Any other action id is left unhandled.
        return false;
    }

}
