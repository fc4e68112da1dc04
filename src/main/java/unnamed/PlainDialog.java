/*
 * Dialog subclass that adds nothing; its constructor only passes the context on to Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class PlainDialog extends Dialog {
    public PlainDialog(Context context) {
        super(context);
    }
}
