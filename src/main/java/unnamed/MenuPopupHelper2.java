/*
 * Builds and shows a menu popup anchored to a view. createPopup lazily creates either a cascading
 * or a standard popup, based on the screen's smallest side, copies in the current settings and
 * caches the result. showAt reuses that popup and can position it by offsets. dismiss drops the
 * cached popup so the next show rebuilds it, then notifies the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MenuPopupHelper2 {
    public final Context context;
    public final Event menuBuilder;
    public final boolean overflowOnly;
    public final int popupStyleAttr;
    public boolean modal;
    public MenuCallback callback;
    public View anchorView;
    public MenuPopupView popup;

    public int gravity;
    public PopupWindow.OnDismissListener dismissListener;
    public final PopupDismissHandler scrollListener;

    public MenuPopupHelper2(Context context, Event menu, View anchorView, boolean overflowOnly, int popupStyleAttr, int popupStyleRes) {
        this.gravity = 8388611;
        this.scrollListener = new PopupDismissHandler(this);
        this.context = context;
        this.menuBuilder = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.popupStyleAttr = popupStyleAttr;
    }

    public final MenuPopupView createPopup() {
        if (this.popup == null) {
            WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            // The real display size is used, so the smaller of width and height decides the popup
            // type in either orientation; a 1080x1920 screen gives 1080.
            int smallestWidth = Math.min(outPoint.x, outPoint.y);
            int minSmallestWidthCascading = this.context.getResources().getDimensionPixelSize(2131165221);
            Context surrogate = this.context;
            MenuPopupView helper;

            // Screens at least as wide as the dimension resource get the cascading popup; narrower
            // ones get the standard popup, which also takes the menu in its constructor.
            if (smallestWidth >= minSmallestWidthCascading) {
                helper = new CascadingPopup(surrogate, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            } else {
                helper = new StandardPopup(surrogate, this.menuBuilder, this.anchorView, this.popupStyleAttr, this.overflowOnly);
            }

            helper.addMenu(this.menuBuilder);
            helper.setOnDismissListener(this.scrollListener);
            helper.setAnchorView(this.anchorView);
            // Settings are copied only when the popup is created, so later changes to the
            // callback, modal flag or gravity take effect only after dismiss clears the cache.
            helper.setCallback(this.callback);
            helper.setModal(this.modal);
            helper.setGravity(this.gravity);
            this.popup = helper;
        }

        return this.popup;
    }

    public final boolean isShowing() {
        MenuPopupView popup = this.popup;
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        // The cached popup is cleared before the listener runs, so a show started from inside the
        // listener builds a new popup.
        this.popup = null;
        PopupWindow.OnDismissListener oldListener = this.dismissListener;
        if (oldListener != null) {
            oldListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean overlapAnchor)
    {
        MenuPopupView popup = this.createPopup();
        popup.setOverlapAnchor(overlapAnchor);
        if (useOffsets) {
            // When the horizontal gravity resolves to right (mask 7 equals 5 after applying the
            // layout direction), x is shifted left by the anchor's width.
            if ((Gravity.getAbsoluteGravity(this.gravity, this.anchorView.getLayoutDirection()) & 7) == 5) {
                x -= this.anchorView.getWidth();
            }

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);
            float density = this.context.getResources().getDisplayMetrics().density;
            // The touch bounds are a 48 dp square centred on the offset point; at density 2.0,
            // halfSize is 48, which gives a 96-pixel box.
            int halfSize = (int)((48.0F * density / 2.0F));
            Rect outRect = new Rect();
            outRect.set(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.touchBounds = new Rect(outRect);
        }

        popup.show();
    }
}
