/*
 * Works in one of two modes, fixed by the constructor used. With a size, items is an Object[]
 * pool: matches stores a released object and getValue hands back the most recently stored one,
 * with index as the fill level. With a ListDialog, index instead caches the maximum drag scroll
 * per frame for computeScrollDelta. The static helpers support item drag: drawItem raises
 * elevation once and translates the view, resetView restores both, and the flag converters shift
 * direction bits. Calling pool methods in listener mode fails the Object[] cast.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewRecycler implements ValueChecker {

    // Interpolators used for the scroll delta calculation
    public static final EaseInQuintInterpolator SWIPE_INTERPOLATOR =
            new EaseInQuintInterpolator();

    public static final EaseOutQuintInterpolator DISMISS_INTERPOLATOR =
            new EaseOutQuintInterpolator();

    // Generic storage depending on mode
    // mode 0 → pool storage (Object[])
    // mode 1 → listener storage (ListDialog)
    public final Object items;

    // mode 0 → pool index
    // mode 1 → cached max scroll distance (-1 = not computed)
    public int index;


    // =========================================================
    // Constructors
    // =========================================================

    public ViewRecycler(int maxPoolSize) {
        // Non-positive sizes are rejected; the throw after the helper only ends the path for the
        // compiler.
        if (maxPoolSize <= 0) {
            ThrowHelper.throwIllegalArgument(
                    "The max pool size must be > 0"
            );
            throw null;
        }
        items = new Object[maxPoolSize];
    }

    public ViewRecycler(ListDialog listener) {
        items = listener;
        index = -1; // scroll distance not computed yet
    }


    // =========================================================
    // Static utility methods
    // =========================================================

    /**
     * Restores view state after interaction (drag/swipe).
     * - Restores elevation
     * - Resets translation
     */
    public static void resetView(androidx.recyclerview.widget.g item) {
        final View view = item.itemView;

        // An elevation saved by drawItem is restored only when it is a Float; clearing the tag
        // afterwards lets the next drag save afresh.
        Object oldElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (oldElevation instanceof Float) {
            ViewTintUtils.setElevation(view, (Float) oldElevation);
        }

        view.setTag(R.id.item_touch_helper_previous_elevation, null);

        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }


    /**
     * Converts direction flags; a budget of 0 takes the plain shift,
     * any other value the mirrored one
     */
    public static int toRelativeFlags(int swipeFlags, int budget) {

        // Example: flags 0x10 with budget 0 give 0x04; with a non-zero budget 0x10 gives 0x08 and
        // 0x20 gives 0x04. Bits outside the mask pass through unchanged.
        int masked = swipeFlags & 0x303030;
        if (masked == 0) return swipeFlags;

        int cleared = swipeFlags & ~masked;

        if (budget == 0) {
            return cleared | (masked >> 2);
        } else {
            int value = masked >> 1;
            cleared |= (~0x303030) & value;
            return cleared | ((value & 0x303030) >> 2);
        }
    }


    /**
     * Inverse of {@link #toRelativeFlags}
     */
    public static int toAbsoluteFlags(int relativeFlags, int budget) {

        // Example: 0x04 with budget 0 gives 0x10; with a non-zero budget 0x04 gives 0x20 and 0x08
        // gives 0x10, undoing the non-zero cases of toRelativeFlags.
        int masked = relativeFlags & 0xC0C0C;
        if (masked == 0) return relativeFlags;

        int cleared = relativeFlags & ~masked;

        if (budget == 0) {
            return cleared | (masked << 2);
        } else {
            int value = masked << 1;
            cleared |= (~0xC0C0C) & value;
            return cleared | ((value & 0xC0C0C) << 2);
        }
    }


    /**
     * Default rendering logic used during drag/swipe
     */
    public static void drawItem(
            RecyclerView recyclerView,
            androidx.recyclerview.widget.g item,
            float dx,
            float dy,
            boolean isDragging
    ) {
        final View view = item.itemView;

        // A null tag means the original elevation is not saved yet, so the raise happens once per
        // drag and not on every frame.
        if (isDragging && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {

            float originalElevation = ViewTintUtils.getElevation(view);

            float maxElevation = 0f;
            int childCount = recyclerView.getChildCount();

            // Sets the view one unit above the highest sibling so it draws over them; the original
            // value is saved for resetView.
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                if (child == view) continue;

                float e = ViewTintUtils.getElevation(child);
                if (e > maxElevation) maxElevation = e;
            }

            ViewTintUtils.setElevation(view, maxElevation + 1f);
            view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        // Translation is applied on every call, dragging or not.
        view.setTranslationX(dx);
        view.setTranslationY(dy);
    }


    // =========================================================
    // ValueChecker implementation (object pool)
    // =========================================================

    @Override
    public boolean matches(Object value) {
        Object[] views = (Object[]) items;

        // Prevent releasing the same instance twice
        for (int i = 0; i < index; i++) {
            if (views[i] == value) {
                ExceptionUtils.throwIllegalState("Already in the pool!");
                return false;
            }
        }

        if (index < views.length) {
            views[index] = value;
            index++;
            return true;
        }

        return false;
    }


    @Override
    public Object getValue() {
        Object[] views = (Object[]) items;

        // Last in, first out; the vacated slot is nulled to drop the reference, and an empty pool
        // returns null.
        if (index > 0) {
            index--;
            Object v = views[index];

            views[index] = null;
            return v;
        }

        return null;
    }


    // =========================================================
    // Scroll distance calculation
    // =========================================================

    public int computeScrollDelta(
            RecyclerView recyclerView,
            int viewSize,
            int velocity,
            long duration
    ) {
        // Lazy computation of the max scroll distance
        if (index == -1) {
            // The value is read from resources once and then cached in index; this relies on
            // listener mode starting index at -1.
            index = recyclerView.getResources()
                    .getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }

        int maxDistance = index;

        // The ratio is capped at 1, so a velocity of 250 on a view size of 100 gives 1; a duration
        // of 1000 gives a time factor of 0.5, and anything over 2000 gives 1.
        int absVelocity = Math.abs(velocity);
        int direction = (int) Math.signum(velocity);

        // velocity ratio [0..1]
        float ratio = Math.min(1f, absVelocity * 1.0f / viewSize);

        int distance = (int) (
                DISMISS_INTERPOLATOR.getInterpolation(ratio) * (direction * maxDistance)
        );

        // Time factor (scroll duration normalization)
        float timeFactor = duration <= 2000 ? duration / 2000f : 1f;

        int result = (int) (
                SWIPE_INTERPOLATOR.getInterpolation(timeFactor) * (float) distance
        );

        // Edge case: ensure a minimum delta when velocity is too small
        if (result == 0) {
            // A product that truncates to zero still moves one pixel in the sign of the velocity;
            // a velocity of zero gives -1.
            return (velocity > 0) ? 1 : -1;
        }

        return result;
    }
}
