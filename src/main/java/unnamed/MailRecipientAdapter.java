package unnamed;

import android.content.Context;

/**
 * The recipient dialog's address list: one row a mail (column "mail"), its box bound to
 * "IsmailSelected" by the base adapter, which also writes the box's toggles back.
 */
public final class MailRecipientAdapter extends BaseListAdapter {
    public final int kind;

    public MailRecipientAdapter(Context context, int layoutId, ClientDataSet dataSet, int kind) {
        super(context, layoutId, dataSet);
        this.kind = kind;
    }
}
