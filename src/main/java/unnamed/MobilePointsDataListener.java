package unnamed;

import android.content.Context;

/**
 * The mobile points data set's listener: the report only reads its rows, so it keeps BaseEditor's
 * default hooks.
 */
public final class MobilePointsDataListener extends BaseEditor {
    public MobilePointsDataListener(Context context) {
        super(context);
    }
}
