package unnamed;

/**
 * Asked when the reader's web page is to be dismissed (ActionDispatcher's ReaderWebViewFragment role: reloads it).
 */
public interface FragmentDismissCallback {
    void dismissFragment();
}
