/*
 * An OrderDeliveryDialog opened in a mode converted by name from EditMode2. When it leaves its
 * window, it releases its detach listener through DatabaseHelper. It then has every
 * OrderFilterFragment in the host activity's fragment manager reload its orders.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class ObservedSwipeView extends OrderDeliveryDialog {
    public final ActionClickListener3 host;
    /**
     * Released when the dialog leaves the window. It is kept apart from the article search given
     * to the superclass.
     */
    public final OrderArticleSearch detachListener;

    public ObservedSwipeView(
            ActionClickListener3 host,
            Context context,
            OrderArticleSearch articleSearch,
            EditMode2 mode,
            OrderArticleSearch detachListener) {
        // EditMode2 and OrderDialogMode name the same two modes.
        super(context, articleSearch, OrderDialogMode.valueOf(mode.name()));

        this.host = host;
        this.detachListener = detachListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // host.owner.context must be a FragmentActivity, or the cast below throws.
        DatabaseHelper.release(detachListener);
        // The order list the consulted row came from (its OrderFilterFragment) reloads its orders.
        for (Fragment fragment : ((FragmentActivity) host.owner.context).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderFilterFragment) {
                ((OrderFilterFragment) fragment).reloadOrders();
            }
        }
    }
}
