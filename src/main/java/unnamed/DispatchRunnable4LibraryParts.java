package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Library code that R8 had merged into DispatchRunnable4 (kinds 0, 1 and the last): appcompat's
 * overflow popup shown once its anchor is attached, a value handed to its holder, and the
 * RecyclerView swipe helper's retry until the item animator settles. Nothing in the app builds
 * these kinds; like the other library copies in this package it stays out of the build
 * (build/excluded-sources.txt).
 */
public final class DispatchRunnable4LibraryParts implements Runnable {
    public final int type;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * The type tag picks the branch in run(): 0 popup, 1 value store, and anything else
     * swipe retry.
     */
    public DispatchRunnable4LibraryParts(int i, Object obj, Object obj2) {
        this.type = i;
        this.firstArg = obj;
        this.secondArg = obj2;
    }

    /**
     * The int argument is ignored. Type is always 3, which run() handles in its default branch.
     */
    public DispatchRunnable4LibraryParts(SwipeHelper swipeHelper, PendingSwipe pendingSwipe, int i) {
        this.type = 3;
        this.firstArg = swipeHelper;
        this.secondArg = pendingSwipe;
    }

    /**
     * Argument order is swapped: the holder goes to secondArg and the value to firstArg.
     */
    public DispatchRunnable4LibraryParts(ValueHolder valueHolder, Object obj) {
        this.type = 1;
        this.secondArg = valueHolder;
        this.firstArg = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (i) {
            case 0:
                PopupDelegate popupDelegate = (PopupDelegate) secondArg;
                OverflowPresenter presenter = (OverflowPresenter) firstArg;
                OverflowMenu menu = presenter.event;
                // The menu callback is told before the popup is shown, and only when both the menu
                // and its callback exist.
                if (menu != null) {
                    MenuCallback menuCallback = menu.callback;
                    if (menuCallback != null) {
                        menuCallback.onModeChanged(menu);
                    }
                }
                View view = (View) presenter.anchor;
                // The popup is shown only while the anchor is attached to a window. The pending
                // field is cleared on every path below.
                if (view != null && view.getWindowToken() != null) {
                    if (!popupDelegate.isShown()) {
                        if (popupDelegate.window != null) {
                            popupDelegate.show(0, 0, false, false);
                            presenter.pendingPopup = popupDelegate;
                        }
                    } else {
                        presenter.pendingPopup = popupDelegate;
                    }
                }
                presenter.pending = null;
                return;
            case 1:
                ((ValueHolder) secondArg).value = firstArg;
                return;
            default:
                PendingSwipe pendingSwipe = (PendingSwipe) secondArg;
                SwipeHelper swipeHelper = (SwipeHelper) firstArg;
                RecyclerView recyclerView = swipeHelper.recyclerView;
                // Gives up when the list is gone, C is false, the swipe was removed, or the holder
                // has no adapter position (-1).
                if (recyclerView == null || !recyclerView.C || pendingSwipe.removed || pendingSwipe.viewHolder.getAbsoluteAdapterPosition() == -1) {
                    return;
                }
                androidx.recyclerview.widget.d itemAnimator = swipeHelper.recyclerView.getItemAnimator();
                // While the item animator reports f() or any pending swipe is unsettled, this
                // runnable re-posts itself to the list's message queue to try again later.
                if (itemAnimator == null || !itemAnimator.f()) {
                    ArrayList pendingSwipes = swipeHelper.pendingSwipes;
                    int i3;
                    for (i3 = 0; i3 < pendingSwipes.size(); i3++) {
                        if (!((PendingSwipe) pendingSwipes.get(i3)).settled) {
                            break;
                        }
                    }
                    // Every pending swipe has settled, so nothing needs to be retried.
                    if (i3 >= pendingSwipes.size()) {
                        swipeHelper.callback.getClass();
                        return;
                    }
                }
                swipeHelper.recyclerView.post(this);
                return;
        }
    }
}
