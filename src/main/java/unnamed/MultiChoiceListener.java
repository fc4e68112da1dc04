package unnamed;

import android.content.DialogInterface;

/**
 * Listener for multi-choice dialogs that ignores which item was checked.
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
      // Only reads the shared value; the selection itself is not kept.
      int initialValue = ImportGridPadsTask.initialValue;
   }
}
