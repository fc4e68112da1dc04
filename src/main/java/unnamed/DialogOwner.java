package unnamed;

import android.app.Dialog;

/**
 * A screen part that shows a dialog for its parent: DeleteClickListener's default kind closes the
 * dialog, DismissHandler2 kind 0 tells the parent's controller once it is gone.
 */
public final class DialogOwner {
    /** Told when the owner's dialog has been dismissed. */
    public interface Controller {
        void onDialogDismissed();
    }

    /** The screen the dialog was opened from. */
    public static final class Parent {
        public Controller controller;
    }

    public final Parent parent;
    public Dialog dialog;

    public DialogOwner(Parent parent) {
        this.parent = parent;
    }
}
