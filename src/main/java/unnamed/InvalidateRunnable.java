package unnamed;

/**
 * Redraws the adapter a MainThreadPoster watches for after its data set was (re)loaded, as the
 * framework's adapters do on onCDSLoaded: kind 1 for a BaseRowAdapter (group data), any other for
 * a BaseListAdapter.
 */
public final class InvalidateRunnable implements Runnable {
    public final MainThreadPoster poster;
    public final int kind;

    public InvalidateRunnable(MainThreadPoster poster, int kind) {
        this.poster = poster;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            ((BaseRowAdapter) this.poster.target).notifyDataSetChanged();
        } else {
            ((BaseListAdapter) this.poster.target).notifyDataSetChanged();
        }
    }
}
