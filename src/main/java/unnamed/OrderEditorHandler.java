/*
 * Keeps a store-history entry in step with an order's lines: the entry is inserted when the first
 * line is posted and deleted when the last line is removed. Both hooks run the base handling
 * first, so the line count they check already reflects the change just made.
 */
package unnamed;

import android.content.Context;

public final class OrderEditorHandler
        extends OrderLineEditorHandler {

    public final OrderEditor screen;

    /**
     * @param screen the order editor screen
     */
    public OrderEditorHandler(
            OrderEditor screen,
            Context context) {
        super(screen, context, 1);
        this.screen = screen;
    }

    @Override
    public void onDeleteLine(CursorRecord cursorRecord) {
        super.onDeleteLine(cursorRecord);
        OrderEditor context = this.screen;
        if(context.orderLines.records.size() == 0) {
            FieldValue message = context.order.getField("ORDNOORDER");
            String name = context.resources.getString(2132019816);
            ExportHelper.deleteStoreHistory(context.context, message.getInt(), name);
        }
    }

    @Override
    public void onAfterPost() {
        super.onAfterPost();
        OrderEditor context = this.screen;
        Context app = context.context;
        if(context.orderLines.records.size() == 1) {
            String id = SessionManager.getInstance(app).currentUser.name;
            // The history id comes from nextSecureId, given the table and column names and the
            // current session user's name.
            int historyId = context.nextSecureId(
                    "STOREHISTO", "SHIIDHISTO", id);
            String title = context.resources.getString(2132019816);
            ExportHelper.insertStoreHistory(
                    app, historyId, title,
                    context.stateId,
                    context.order.getField("ORDNOORDER").getInt());
        }
    }
}
