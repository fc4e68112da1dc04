/*
 * Forwards each export result to the delegate hub when one is set; while the field is null,
 * results are dropped.
 */
package unnamed;

public final class DelegatingListener implements ResultListener {
   public ObserverHub delegate;

   @Override
   public final void onResult(ExportResult result) {
      ObserverHub delegate = this.delegate;
      if (delegate != null) {
         delegate.dispatch(result);
      }

   }
}
