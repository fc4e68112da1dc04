package unnamed;

/**
 * An adapter that a data set's MainThreadPoster refreshes: BaseListAdapter or BaseRowAdapter,
 * each with its main-thread handler.
 */
public interface ObservedAdapter {
}
