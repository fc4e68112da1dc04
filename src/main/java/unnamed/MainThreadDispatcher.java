/*
 * Data-set observer whose reactions depend on kind. With kind 0, a field change on a non-empty
 * data set clears both lists of an OrderCart. With any other kind, a field change posts a
 * CheckBoxTextUpdater. Kind 1 also posts work when a visit starts and when a record is inserted or
 * deleted. Posted work runs at once on the main thread and otherwise goes through the adapter's
 * handler.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadDispatcher extends DataObserver {

    public final int kind;
    public final Object target;

    public MainThreadDispatcher(Object dataSet, int id) {
        super();
        kind = id;
        target = dataSet;
    }

    @Override
    public void onVisitStart() {
        switch (kind) {
            case 1:
                postOnMainThread(new Callback2(this, 6));
                return;
            default:
        }
    }

    @Override
    public void onVisitAnnotation(ClientDataSet dataSet) {
        switch (kind) {
            case 1:
                EditMode mode = dataSet.state;
                // Records in any other edit state post nothing.
                if (mode == EditMode.INSERT || mode == EditMode.DELETE) {
                    postOnMainThread(new ActionRunnable(this, 4));
                    return;
                }
                return;
            default:
        }
    }

    @Override
    public final void onVisitField(ClientDataSet dataSet, String newStringName, String string) {
        switch (kind) {
            case 0:
                OrderCart orderCart = (OrderCart) target;
                // Each list is cleared, its state reset, then notified so its views redraw; an
                // empty data set leaves both lists as they are.
                if (!orderCart.dataSet.records.isEmpty()) {
                    orderCart.primaryList.clear();
                    orderCart.primaryList.resetState();
                    orderCart.primaryList.notifyChanged();
                    orderCart.secondaryList.clear();
                    orderCart.secondaryList.resetState();
                    orderCart.secondaryList.notifyChanged();
                }
                return;
            default:
                postOnMainThread(new CheckBoxTextUpdater(this, dataSet, string, newStringName));
        }
    }


    /**
     * Off the main thread, target is cast to BaseRowAdapter, so only observers built around such
     * an adapter can post from a background thread.
     */
    public void postOnMainThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            ((BaseRowAdapter) target).handler.post(action);
        }
    }
}
