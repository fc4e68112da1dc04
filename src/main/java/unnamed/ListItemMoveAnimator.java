/*
 * Slides a dynamic-list row from its old on-screen position to its new one after a relayout. Its
 * constructor takes the row's id, its top before the change and an offset. The first pre-draw then
 * runs once: it adds the offset to the list's totalOffset and animates the row into place.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import fr.ralrevex.android.fwk.graphique.DynamicListView;

public final class ListItemMoveAnimator implements ViewTreeObserver.OnPreDrawListener {
    public final DynamicListView listView;
    public final long itemId;
    public final int startY;
    public final int deltaY;
    public final ViewTreeObserver observer;


    @Override
    public final boolean onPreDraw() {
        // Removing itself first makes the adjustment run for one frame only.
        this.observer.removeOnPreDrawListener(this);
        final View rubberView = this.listView.getViewForId(this.itemId);
        this.listView.totalOffset = this.listView.totalOffset + this.deltaY;
        int top = rubberView.getTop();
        // Example: startTop 300, new top 240 gives translation 60. The row is drawn where it was,
        // then slides to 0 over 150 ms.
        rubberView.setTranslationY((float) (this.startY - top));
        ObjectAnimator anim = ObjectAnimator.ofFloat(rubberView, View.TRANSLATION_Y, 0.0f);
        anim.setDuration(150);
        anim.start();
        return true;
    }


    public ListItemMoveAnimator(DynamicListView dynamicListView, ViewTreeObserver viewTreeObserver, long id, int delta, int startTop) {
        this.listView = dynamicListView;
        this.observer = viewTreeObserver;
        this.itemId = id;
        this.deltaY = delta;
        this.startY = startTop;
    }
}
