package unnamed;

/**
 * What the mail settings do once the user has chosen on unsaved changes: save them, or leave
 * them.
 */
public interface DiscardAction {
    void onConfirm();

    void onCancel();
}
