/*
 * Pre-draw listener that waits until a view has a usable size and then passes that size to every
 * pending size callback of a ViewSizeResolver. The resolver is held through a WeakReference, so
 * the listener registered on the view tree does not keep it reachable. Once both dimensions are
 * ready, the callbacks are notified, the resolver's listener is removed from the observer and the
 * callback list is cleared, so each callback is notified once.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class WeakPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final WeakReference targetRef;

    public WeakPreDrawListener(ViewSizeResolver imageViewTarget) {
        this.targetRef = new WeakReference(imageViewTarget);
    }

    @Override
    public final boolean onPreDraw() {
        // Level 2 is Log.VERBOSE, so the message is built only when that level is enabled for the
        // tag.
        if (Log.isLoggable("CustomViewTarget", 2)) {
            Log.v("CustomViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
        }

        // If the resolver has been garbage-collected, nothing happens and drawing proceeds.
        ViewSizeResolver imageViewTarget = (ViewSizeResolver) targetRef.get();
        if (imageViewTarget != null) {
            ArrayList arrayList = imageViewTarget.callbacks;
            View view = imageViewTarget.view;

            if (!arrayList.isEmpty()) {
                // Each dimension comes from targetDimen with the view's current size, the layout
                // params size (0 without layout params) and the padding on that axis.
                // horizontalMargin and verticalMargin hold the resulting width and height.
                int targetHorizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
                int layoutParamSize = 0;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {

                    layoutParamSize = layoutParams.width;
                }

                int horizontalMargin = imageViewTarget.targetDimen(view.getWidth(), layoutParamSize,
                        targetHorizontalPadding);
                int targetVerticalPadding = view.getPaddingTop() + view.getPaddingBottom();
                int layoutParamSize2 = 0;
                ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                if (layoutParams2 != null) {

                    layoutParamSize2 = layoutParams2.height;
                }

                int verticalMargin = imageViewTarget.targetDimen(view.getHeight(), layoutParamSize2,
                        targetVerticalPadding);

                // A dimension counts as ready when it is positive or equal to Integer.MIN_VALUE.
                // Otherwise, for example with a width of 0, nothing is sent and a later pre-draw
                // tries again.
                if (horizontalMargin > 0 || horizontalMargin == Integer.MIN_VALUE) {
                    if (verticalMargin > 0 || verticalMargin == Integer.MIN_VALUE) {
                        // Iterating over a copy keeps the loop valid if a callback changes the
                        // callback list.
                        Iterator iterator = new ArrayList(arrayList).iterator();
                        while (iterator.hasNext()) {
                            ImageSource2 imageSource2 = (ImageSource2) iterator.next();
                            imageSource2.onSizeReady(horizontalMargin, verticalMargin);
                        }

                        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                        // The listener is removed only from a live observer, because calls on a
                        // dead ViewTreeObserver throw IllegalStateException.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver.removeOnPreDrawListener(
                                    imageViewTarget.layoutListener);
                        }

                        imageViewTarget.layoutListener = null;
                        arrayList.clear();
                    }
                }
            }
        }

        // Returning true lets the current frame draw.
        return true;
    }
}
