/*
 * Sits between a stream of HttpResult values and a downstream observer. Successful responses pass
 * only their body downstream. A failed response becomes an HttpException sent as onError and marks
 * the observer terminated. After that, onComplete is dropped, and a further onError is reported
 * instead of forwarded.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import retrofit2.adapter.rxjava2.HttpException;

public final class ResultObserver implements ValueObserver {
   public final ValueObserver downstream;
   /**
    * Set once an unsuccessful response has gone downstream as an error, and never cleared.
    */
   public boolean terminated;

   public ResultObserver(ValueObserver downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void onSubscribe(SubscriptionHandle handle) {
      this.downstream.onSubscribe(handle);
   }

   @Override
   public final void onNext(Object value) {
      HttpResult result = (HttpResult)value;
      if(result.rawResponse.successful) {
         this.downstream.onNext(result.body);
      } else {
         this.terminated = true;
         HttpException error = new HttpException(result);

         try {
            this.downstream.onError(error);
         } catch (Throwable inner) {
            StringUtils3.rethrowIfFatal(inner);
            DialogUtils.reportError(new CompositeException(error, inner));
         }
      }

   }

   @Override
   public final void onComplete() {
      // Completion is dropped after an HTTP error, so downstream never sees both onError and
      // onComplete.
      if(!this.terminated) {
         this.downstream.onComplete();
      }

   }

   @Override
   public final void onError(Throwable error) {
      if(!this.terminated) {
         this.downstream.onError(error);
      } else {
         // An upstream error after termination is not forwarded. It becomes the cause of an
         // AssertionError passed to DialogUtils.reportError.
         AssertionError assertion = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
         assertion.initCause(error);
         DialogUtils.reportError(assertion);
      }

   }
}
