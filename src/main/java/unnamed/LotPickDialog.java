package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The stock lots of an order line's article (rows bound by OptionsAdapter); a picked row
 * (InfoClickListener kind 0) sets its lot on the line named by params and closes the dialog.
 */
public final class LotPickDialog extends Dialog {
    public final DialogParams params;

    public LotPickDialog(Context context, DialogParams params) {
        super(context);
        this.params = params;
    }
}
