/*
 * Collects the items of the source stream into a collection and delivers that collection as one
 * result. Each subscription first asks the supplier for a collection, then subscribes a
 * ToCollectionObserver wrapping it to the source. getClient hands the same source and supplier to
 * a CollectingStream instead.
 */
package unnamed;

import java.util.Collection;

public final class CallableObservable extends SingleStream implements ClientProvider {
   public final EventSource source;
   public final ListSupplier collectionSupplier;

   public CallableObservable(EventSource origin) {
      this.source = origin;
      this.collectionSupplier = new ListSupplier(0);
   }

   @Override
   public final EventSource getClient() {
      return new CollectingStream(this.source, this.collectionSupplier);
   }

   @Override
   public final void subscribeActual(ResultObserver observer) {
      Collection collection;
      try {
         collection = (Collection) this.collectionSupplier.call();
      } catch (Throwable error) {
         StringUtils3.rethrowIfFatal(error);
         // If obtaining the collection fails, the error goes to the observer and the method
         // returns before the source is subscribed.
         ErrorSignals.error(error, observer);
         return;
      }

      ToCollectionObserver collectionObserver = new ToCollectionObserver(observer, collection);
      this.source.subscribe(collectionObserver);
   }
}
