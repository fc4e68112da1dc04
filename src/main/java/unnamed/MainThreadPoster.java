/*
 * Relays data-set change notifications to an adapter, taking the row-adapter path when
 * dispatchMode is 0 and the list-adapter path for any other value. Each notification becomes a
 * runnable that runs at once on the main thread, or is posted to the adapter's handler when it
 * comes from any other thread.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadPoster extends DataObserver {
    /**
     * 0 casts target to BaseRowAdapter and any other value to BaseListAdapter, so target must be
     * of the matching type.
     */
    public final int dispatchMode;
    public final ObservedAdapter target;

    public MainThreadPoster(ObservedAdapter target, int dispatchMode) {
        super();
        this.dispatchMode = dispatchMode;
        this.target = target;
    }

    @Override
    public final void onVisitStart() {
        switch (this.dispatchMode) {
            case 0: {
                postOnRowAdapter(new InvalidateRunnable(this, 1));
                return;
            }
            default: {
                postOnListAdapter(new InvalidateRunnable(this, 3));
                return;
            }
        }
    }

    @Override
    public final void onVisitAnnotation(ClientDataSet dt) {
        switch (this.dispatchMode) {
            case 0: {
                // Only inserts and deletes post a row change; other states post nothing in row
                // mode.
                if (dt.state == EditMode.INSERT || dt.state == EditMode.DELETE) {
                    postOnRowAdapter(new RowChangeRunnable(this, 1));
                }
                return;
            }
            default: {
                ((BaseListAdapter) this.target).refresh();
                if (dt.state == EditMode.INSERT || dt.state == EditMode.DELETE) {
                    postOnListAdapter(new DispatchRunnable(this, 5));
                }
                return;
            }
        }
    }

    @Override
    public final void onVisitField(ClientDataSet dt, String prop, String value) {
        switch (this.dispatchMode) {
            case 0: {
                postOnRowAdapter(new RowPropertyRunnable(this, dt, value, prop));
                return;
            }
            default: {
                postOnListAdapter(new ListPropertyRunnable(this, value, dt, 1));
                return;
            }
        }
    }

    public void postOnRowAdapter(Runnable action) {
        // Comparing loopers detects the main thread; running in place there keeps the action in
        // order with the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            ((BaseRowAdapter) this.target).handler.post(action);
        }
    }

    public void postOnListAdapter(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            ((BaseListAdapter) this.target).handler.post(action);
        }
    }
}
