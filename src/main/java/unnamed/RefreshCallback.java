package unnamed;

/**
 * Asked to refresh the store order's list (ActionDispatcher's Act_StoreOrder role).
 */
public interface RefreshCallback {
    void refreshOrderView();
}
