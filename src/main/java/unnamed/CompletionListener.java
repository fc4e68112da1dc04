package unnamed;

/**
 * Told how a background send ended (MultiModeTask mode 1: the order list's stock movements):
 * onSuccess when every order went, onError with one "order : message" line per failed order.
 */
public interface CompletionListener {
    void onSuccess();

    void onError(String message);
}
