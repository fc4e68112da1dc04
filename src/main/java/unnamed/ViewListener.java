package unnamed;

/**
 * A view told when the decode plug-ins change: ready, one removed, or the set to lay out again.
 */
public interface ViewListener {

    void onReady();

    void onViewRemoved(PlugIn plugIn);

    void onRefresh();
}
