package unnamed;

import android.content.Context;

/**
 * The mail addresses offered in the recipient dialog; the dialog builds and opens the table.
 */
public final class MailRecipientStore extends DatabaseHelper {
    public ClientDataSet dataSet;

    public MailRecipientStore(Context context) {
        super(context);
    }

    @Override
    public final void close() {
        if (this.dataSet != null) {
            this.dataSet.close();
        }
    }
}
