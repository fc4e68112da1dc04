/*
 * Dialog variant whose createTasks returns one ImportArticlePicturesTask built for the given
 * context with its flag false; onDismissed does nothing.
 */
package unnamed;

import android.content.Context;

public final class ToolbarProvider extends AlertDialog2 {
   @Override
   public final ProgressTaskBase[] createTasks(Context context) {
      ImportArticlePicturesTask importTask = new ImportArticlePicturesTask(context, false);
      return new ProgressTaskBase[]{importTask};
   }

   @Override
   public final void onDismissed(AlertDialog2 dialog) {
   }

   public ToolbarProvider(Context context) {
      super(context);
   }
}
