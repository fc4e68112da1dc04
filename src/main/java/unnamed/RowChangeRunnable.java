package unnamed;

/**
 * Redraws the BaseRowAdapter a MainThreadPoster watches for after a group row was inserted or
 * deleted, as the framework's adapters do on onRowCDSChange.
 */
public final class RowChangeRunnable implements Runnable {
    public final MainThreadPoster poster;
    public final int kind;

    public RowChangeRunnable(MainThreadPoster poster, int kind) {
        this.poster = poster;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((BaseRowAdapter) this.poster.target).notifyDataSetChanged();
    }
}
