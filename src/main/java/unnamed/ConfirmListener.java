package unnamed;

/**
 * Asked to show a confirmation for an action (ActionDispatcher's Act_ManageSpace kind shows the
 * erase-all confirmation).
 */
public interface ConfirmListener {
    void showConfirmDialog(String action, String message);
}
