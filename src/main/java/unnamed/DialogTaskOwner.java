package unnamed;

/**
 * Owner of a dialog's task, told when the dialog's neutral button (NeutralClickListener kind 1) confirms.
 */
public interface DialogTaskOwner {
    void confirm();
}
