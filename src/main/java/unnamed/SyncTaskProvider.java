package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Builds the export task list for a sync run and resets the shared sync flags when it ends.
 */
public final class SyncTaskProvider extends AlertDialog2 {
   public SyncTaskProvider(Context context) {
      super(context);
   }

   @Override
   public final ProgressTaskBase[] createTasks(Context context) {
      // The flag is set before the tasks are built; cancel and complete both clear it.
      BaseFormatter.syncRunning = true;
      BaseFormatter.syncProgress = 0;
      ArrayList tasks = new ArrayList();
      tasks.add(new ArticleExportTask(context));
      tasks.add(new ExportCustomersTask(context));
      // All flagged correspondents, as the framework's sync exports them after the customers.
      tasks.add(new ExportCorresTask(context, null));
      Context appContext = this.context;
      boolean exportTasks;
      // without the tasks module, tasks are only exported when unsent ones exist
      if(!SessionManager.getInstance(appContext).moduleAccess.taskParams.enabled) {
         // LIMIT 1 is enough, since only the existence of a row matters.
         Cursor cursor = DatabaseProvider.getDatabase(appContext).rawQuery("SELECT 1 FROM TASKS WHERE TASISNOTTASKSENT=1 LIMIT 1", null);
         exportTasks = cursor.moveToNext();
         cursor.close();
      } else {
         exportTasks = true;
      }

      if(exportTasks) {
         tasks.add(new TaskExportTask(context, null));
      }

      if(SessionManager.getInstance(appContext).moduleAccess.ndParams.enabled) {
         tasks.add(new OrderExportTask(context, null, ExportType.MobilOrder));
      }

      if(SessionManager.getInstance(appContext).moduleAccess.storeParams.enabled) {
         tasks.add(new StoreExportTask(context));
      }

      if(SessionManager.getInstance(appContext).moduleAccess.deliveryParams.enabled) {
         // Delivery export sends orders of the delivery type and then the delivery data.
         tasks.add(new OrderExportTask(context, null, ExportType.MobilDelivery));
         tasks.add(new DeliveryExportTask(context, ProgressMode.PROGRESS_OFF));
      }

      // The deposit module of the delivery parameters (PARAMMOBILDELIVERY.MDLDEPOSIT), the flag the
      // deposit screens read.
      if(SessionManager.getInstance(appContext).moduleAccess.deliveryParams.deposit) {
         tasks.add(new DepositExportTask(context));
      }

      return (ProgressTaskBase[])tasks.toArray(new ProgressTaskBase[tasks.size()]);
   }

   @Override
   public final void onReady() {
      BaseFormatter.syncRunning = false;
      BaseFormatter.syncProgress = 0;
   }

   @Override
   public final void onDismissed(AlertDialog2 dialog) {
      BaseFormatter.syncRunning = false;
      BaseFormatter.syncProgress = 0;
      // The flag file follows the exports.
      ExportHelper.sendFlagFile(this.context);
   }

   /**
    * Shows the send-data dialog (dialog id 263: the sync's exports, then the flag file), as the sync
    * screen's send does, and gives it to the caller for its dismiss listener.
    */
   public static AlertDialog2 show(Context context) {
      AlertDialog2 dialog = new SyncTaskProvider(context);
      dialog.setTitle(fr.fendato.android.nd2.R.string.lab_synchronizeData);
      dialog.setIcon(fr.fendato.android.nd2.R.drawable.ic_action_send);
      dialog.positiveButtonText = fr.fendato.android.nd2.R.string.Synchronize_ExportComplete;
      dialog.negativeButtonText = fr.fendato.android.nd2.R.string.msg_ExportNotComplete;
      dialog.showOnce(263);
      return dialog;
   }
}
