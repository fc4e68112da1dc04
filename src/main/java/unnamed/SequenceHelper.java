package unnamed;

import android.content.Context;

/**
 * A plain database helper, for drawing the next secure ids (nextSecureId) outside any editor.
 */
public final class SequenceHelper extends DatabaseHelper {

    public SequenceHelper(Context context) {
        super(context);
    }
}
