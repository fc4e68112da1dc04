package unnamed;

import android.os.Looper;

/**
 * Keeps a DataBindingAdapter in step with its data set: a load, an insert or a delete redraws the
 * list, on the main thread.
 */
public final class DataSourceObserver extends DataObserver {
    public final DataBindingAdapter adapter;

    public DataSourceObserver(DataBindingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onVisitStart() {
        post();
    }

    @Override
    public final void onVisitAnnotation(ClientDataSet dataSet) {
        if (dataSet.state == EditMode.INSERT || dataSet.state == EditMode.DELETE) {
            post();
        }
    }

    @Override
    public final void onVisitField(ClientDataSet dataSet, String name, String value) {
    }

    private void post() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.mainHandler.post(adapter::notifyDataSetChanged);
        }
    }
}
