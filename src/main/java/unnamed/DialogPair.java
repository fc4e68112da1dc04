package unnamed;

import android.view.View;

/**
 * A dialog's owner and the field a pick made in it goes back to (ExportCallback3's results).
 */
public final class DialogPair {
    public final Object owner;
    public final View view;

    public DialogPair(Object owner, View view) {
        this.owner = owner;
        this.view = view;
    }
}
