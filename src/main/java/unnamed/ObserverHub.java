/*
 * Collects every ExportResult passed to onResult in arrival order, and wraps a dispatcher in a new
 * event bus when a source is requested.
 */
package unnamed;

import java.util.ArrayList;

public class ObserverHub implements ResultListener {
   public final ObservableSource source;
   public final ArrayList results;

   public ObserverHub(ObservableSource source) {
      this.source = source;
      this.results = new ArrayList();
   }

   public WrappedSource wrapSource(EventDispatcher dispatcher) {
      return new WrappedSource(new EventBus2(dispatcher));
   }

   @Override
   public final void onResult(ExportResult r) {
      this.results.add(r);
   }
}
