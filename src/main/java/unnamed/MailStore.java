package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the mail history screen (EMAILHISTORY, with a local check flag per row).
 */
public final class MailStore extends DatabaseHelper {
    // Built by the screen, which gives it its columns.
    public ClientDataSet dataSet;

    public MailStore(Context context) {
        super(context);
    }

    /** The ids (EMHIDMAIL) of the rows whose check flag is set. */
    public final List<Integer> checkedMails() {
        ArrayList<Integer> ids = new ArrayList<>();
        this.dataSet.moveTo(0);
        while (!this.dataSet.isEof()) {
            if (this.dataSet.fieldByName("isMailChecked").asBoolean()) {
                ids.add(this.dataSet.fieldByName("EMHIDMAIL").asInt());
            }
            this.dataSet.next();
        }
        return ids;
    }

    @Override
    public void close() {
        if (this.dataSet != null) this.dataSet.close();
    }
}
