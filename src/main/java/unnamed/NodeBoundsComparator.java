/*
 * Orders accessibility node wrappers by their on-screen bounds: top edge first, then left, then
 * bottom, then right. Both horizontal comparisons are inverted when rtl is set. The two bounds
 * rectangles are fields that every compare call overwrites, so one instance must not be used by
 * several threads at once.
 */
package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Comparator;

/**
 * Comparator that sorts {@link AccessibilityNodeInfoWrapper}s by their vertical position on the
 * device screen then horizontal positions. Depending on the layout direction, the horizontal
 * order is reversed.
 */
public final class NodeBoundsComparator implements Comparator {
    /**
     * Scratch rectangles, refilled from the two nodes at the start of each compare.
     */
    public final Rect firstBounds = new Rect();
    public final Rect secondBounds = new Rect();
    public final boolean rtl;
    public final BoundsAdapter parent;

    public NodeBoundsComparator(boolean rtl, BoundsAdapter parent) {
        this.rtl = rtl;
        this.parent = parent;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AccessibilityNodeInfo first = ((AccessibilityNodeInfoWrapper) o1).info;
        first.getBoundsInScreen(this.firstBounds);
        AccessibilityNodeInfo second = ((AccessibilityNodeInfoWrapper) o2).info;
        second.getBoundsInScreen(this.secondBounds);
        int top = firstBounds.top;
        int otherTop = secondBounds.top;
        if (top < otherTop) {
            return -1;
        }
        if (top > otherTop) {
            return 1;
        }
        int left = firstBounds.left;
        int otherLeft = secondBounds.left;
        if (left < otherLeft) {
            // With equal tops and lefts of 10 and 20, the first node sorts earlier (-1) in
            // left-to-right order and later (1) when rtl is true.
            return rtl ? 1 : -1;
        }
        if (left > otherLeft) {
            return rtl ? -1 : 1;
        }
        // Bottom and right edges only break ties when the tops and lefts are equal, as for a node
        // placed inside another at the same top-left corner.
        int bottom = firstBounds.bottom;
        int otherBottom = secondBounds.bottom;
        if (bottom < otherBottom) {
            return -1;
        }
        if (bottom > otherBottom) {
            return 1;
        }
        int right = firstBounds.right;
        int otherRight = secondBounds.right;
        if (right < otherRight) {
            return rtl ? 1 : -1;
        }
        if (right > otherRight) {
            return rtl ? -1 : 1;
        }
        return 0;
    }
}
