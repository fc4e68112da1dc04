/*
 * Dialog dismiss listener that runs its Runnable on each dismiss, whichever dialog closed.
 */
package unnamed;

import android.content.DialogInterface;

public final class RunOnDismiss implements DialogInterface.OnDismissListener {
   public final Runnable action;

   public RunOnDismiss(Runnable action) {
      this.action = action;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.action.run();
   }
}
