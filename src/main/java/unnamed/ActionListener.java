package unnamed;

/**
 * Opens the operation search (Act_ManageSpace's callback, DelegatingCallback).
 */
public interface ActionListener {
    void openSearchOperation(String criteria, String value);
}
