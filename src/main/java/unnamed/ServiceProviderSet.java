/*
 * Dialog whose only task is a ProviderTask built from FTP settings loaded by ExportHelper;
 * dismissing the dialog sends a flag file. show sets the title, icon and button labels before
 * displaying it once.
 */
package unnamed;

import android.content.Context;

import fr.fendato.android.nd2.R;

public final class ServiceProviderSet extends AlertDialog2 {
   @Override
   public final ProgressTaskBase[] createTasks(Context context) {
      try {
         return new ProgressTaskBase[]{new ProviderTask(ExportHelper.loadFtpSettings(context, true), context)};
      } catch (Exception e) {
         // Reached when loading the settings or building the task throws any Exception; the dialog
         // then has no tasks to run.
         return new ProgressTaskBase[0];
      }
   }

   @Override
   public final void onDismissed(AlertDialog2 dialog) {
      // There is no check on whether a task was created, so the flag file is requested even when
      // createTasks returned none.
      ExportHelper.sendFlagFile(this.context);
   }

   public ServiceProviderSet(Context context) {
      super(context);
   }

   /** Shows the database export dialog (dialog id 259, the database send) of the sync screen. */
   public static void show(Context context) {
      AlertDialog2 dialog = new ServiceProviderSet(context);
      dialog.setTitle(R.string.lab_synchronizeDataBase);
      dialog.setIcon(R.drawable.ic_action_send);
      dialog.positiveButtonText = R.string.Synchronize_ExportComplete;
      dialog.negativeButtonText = R.string.msg_ExportNotComplete;
      dialog.showOnce(259);
   }
}
