package unnamed;

/**
 * Posted by MainThreadPoster when a field of the list's data set changes: the BaseListAdapter
 * redraws its rows (it keeps no parent view to reach the one row), so the new value shows.
 */
public final class ListPropertyRunnable implements Runnable {
    public final MainThreadPoster poster;
    public final String fieldName;
    public final ClientDataSet dataSet;
    public final int kind;

    public ListPropertyRunnable(MainThreadPoster poster, String fieldName, ClientDataSet dataSet, int kind) {
        this.poster = poster;
        this.fieldName = fieldName;
        this.dataSet = dataSet;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((BaseListAdapter) poster.target).notifyDataSetChanged();
    }
}
