package unnamed;

import android.content.Context;

public final class ServiceProviderSet extends AlertDialog2 {
   @Override
   public final ProgressTaskBase[] createTasks(Context context) {
      try {
         return new ProgressTaskBase[]{new ProviderTask(ProviderConfig.load(context, true), context)};
      } catch (Exception e) {
         return new ProgressTaskBase[0];
      }
   }

   @Override
   public final void onDismissed(AlertDialog2 dialog) {
      ExportHelper.sendFlagFile(this.context);
   }

   public ServiceProviderSet(Context context) {
      super(context);
   }
}
