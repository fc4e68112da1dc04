/*
 * Order-line editor handler for OrderDeliveryDialog. After the parent handles a line delete or
 * insert, it sets the dialog's lineChanged flag.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class ResetFlagAdapter extends OrderLineEditorHandler {
   public final OrderDeliveryDialog dialog;

   public ResetFlagAdapter(OrderDeliveryDialog dialog, OrderArticleSearch search, Context context) {
      super(search, context, 1);
      this.dialog = dialog;
      Objects.requireNonNull(search);
   }

   @Override
   public final void onDeleteLine(CursorRecord record) {
      super.onDeleteLine(record);
      // Set after the parent call, so the flag is raised only when the parent's handling returns
      // without throwing.
      this.dialog.lineChanged = true;
   }

   @Override
   public final void onInsertLine() {
      super.onInsertLine();
      // Same rule for inserts: any added line marks the dialog as changed.
      this.dialog.lineChanged = true;
   }
}
