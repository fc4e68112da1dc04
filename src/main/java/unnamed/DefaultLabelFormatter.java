/*
 * Formats a list title. Non-blank text passes through unchanged; otherwise a default is built from
 * string resources read through the owner's context. Mode 0 joins the synch_doclist_title and
 * common_No strings with a space, and any other mode joins synch_stocklist_title and common_No
 * with " : ".
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.Context;

public final class DefaultLabelFormatter extends BaseFormatter {
    public final int mode;
    public final DeliveryExporter owner;

    public DefaultLabelFormatter(DeliveryExporter owner, int value) {
        super(0);
        this.mode = value;
        this.owner = owner;
    }

    @Override
    public final String formatLabel(String str, CursorRecord cursorUtils) {
        String label;
        switch (this.mode) {
            case 0:
                Context appContext = owner.context;
                // Null falls through to the blank check in the same way as an empty string, so it
                // also gets the default title.
                label = str == null ? "" : str;
                if (StringUtils3.isBlank(label)) {
                    label = appContext.getString(R.string.synch_doclist_title) + " " + appContext.getString(R.string.common_No);
                    break;
                }
                break;
            default:
                Context appContext2 = owner.context;
                label = str == null ? "" : str;
                if (StringUtils3.isBlank(label)) {
                    label = appContext2.getString(R.string.synch_stocklist_title) + " : " + appContext2.getString(R.string.common_No);
                    break;
                }
                break;
        }
        return label;
    }
}
