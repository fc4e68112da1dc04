/*
 * Starts a RepriseTask for the range firstIndex to lastIndex with the given values. The context
 * and a message string come from the adapter reached through holder's target, which must be a
 * RowLongClickListener.
 */
package unnamed;

import android.content.Context;

public final class RepriseTaskRunner extends CoroutineUtils {
   public final AccessibilityProviderCompat holder;
   public final int firstIndex;
   public final int lastIndex;

   public RepriseTaskRunner(AccessibilityProviderCompat holder, int firstIndex, int lastIndex) {
      this.holder = holder;
      this.firstIndex = firstIndex;
      this.lastIndex = lastIndex;
   }

   @Override
   public final void startTask(String[] values) {
      ButtonRowAdapter adapter = ((RowLongClickListener)this.holder.target).adapter;
      int defaultIndex = ButtonRowAdapter.DEFAULT_INDEX;
      Context context = adapter.context;
      String message = adapter.host.getString(2132017959);
      new RepriseTask(context, this.firstIndex, this.lastIndex, message, DialogMode.NONE, values, 0, DeliveryState.REPRISE).execute();
   }
}
