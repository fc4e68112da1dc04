package unnamed;

import android.content.Context;

/**
 * Data set listener of the task screen's nature tables: each loaded record's field calculation is
 * logged like the other hooks (BaseEditor.logCdsAction).
 */
public final class ContextListener extends BaseEditor {
    @Override
    public final void onCalculateFields(CursorRecord cursorRecord) {
        logCdsAction();
    }

    public ContextListener(Context context) {
        super(context);
    }
}
