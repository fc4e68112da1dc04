package unnamed;

import android.content.Context;

/**
 * Editor that clears its fields whenever a record is loaded.
 */
public final class ContextListener extends BaseEditor {
    @Override
    public final void onRecordLoaded(CursorRecord cursorRecord) {
        clearFields();
    }

    public ContextListener(Context context) {
        super(context);
    }
}
