package unnamed;

import android.content.Context;

import fr.ralrevex.android.fwk.utilitaires.CustomError;
import fr.ralrevex.android.fwk.utilitaires.CustomErrorInvalidData;

/**
 * Listener of an order's line table: the screens holding the order (the order editor, the order
 * dialog) hear of a line deleted, a line insert started and a line saved, under the names they use,
 * after the editor's own line work (OrderLineCallback: the line's numbers, the order's totals).
 */
public abstract class OrderLineEditorHandler extends OrderLineCallback {
    public OrderLineEditorHandler(OrderLineEditor editor, Context context, int kind) {
        super(editor, context, kind);
    }

    public void onDeleteLine(CursorRecord record) {
    }

    public void onInsertLine() {
    }

    public void onAfterPost() {
    }

    @Override
    public void onDeleted(CursorRecord deleted) throws CustomError, CustomErrorInvalidData {
        super.onDeleted(deleted);
        onDeleteLine(deleted);
    }

    @Override
    public void onInsertStarted() throws CustomError, CustomErrorInvalidData {
        super.onInsertStarted();
        onInsertLine();
    }

    @Override
    public void onSaved() throws CustomError, CustomErrorInvalidData {
        super.onSaved();
        onAfterPost();
    }
}
