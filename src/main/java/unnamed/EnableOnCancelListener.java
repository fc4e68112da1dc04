/*
 * Re-enables a view when a dialog is cancelled. A null view is skipped, so cancelling then does
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class EnableOnCancelListener implements DialogInterface.OnCancelListener {
   public final View view;

   @Override
   public final void onCancel(DialogInterface dialog) {
      if (this.view != null) {
         this.view.setEnabled(true);
      }

   }

   public EnableOnCancelListener(View view) {
      this.view = view;
   }
}
