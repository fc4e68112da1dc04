/*
 * Supplier that reports to the platform that the activity is fully drawn, then returns null.
 */
package unnamed;

public final class ReportFullyDrawnAction implements Supplier {
   public final androidx.fragment.app.FragmentActivity activity;

   public ReportFullyDrawnAction(androidx.fragment.app.FragmentActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke() {
      this.activity.reportFullyDrawn();
      return null;
   }
}
