/*
 * Passes list item clicks in a dialog to the builder's click listener, along with the dialog and
 * the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
   public final DialogParams builder;
   public final DialogHost dialogHolder;

   public DialogItemClickListener(DialogParams builder, DialogHost dialogHolder) {
      this.builder = builder;
      this.dialogHolder = dialogHolder;
   }

   @Override
   public final void onItemClick(AdapterView adaptView, View view, int idx, long l) {
      this.builder.itemClickListener.onClick(this.dialogHolder.dialog, idx);
      // In choice mode the dialog stays open so more items can be picked; otherwise it closes
      // after the callback.
      if (!this.builder.isChoiceMode) {
         this.dialogHolder.dialog.dismiss();
      }

   }
}
