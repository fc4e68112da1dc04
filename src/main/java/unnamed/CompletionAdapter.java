/*
 * Completion handler that lets the parent job judge a child's failure cause and passes
 * cancellation on to a pending continuation.
 */
package unnamed;

public final class CompletionAdapter extends ExceptionHandlerBase implements ErrorHandlingJob {
   public final PendingContinuation continuation;

   public CompletionAdapter(PendingContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final boolean canHandle(Throwable cause) {
      // The answer is whatever the job's childCancelled reports for this cause.
      return this.getJob().childCancelled(cause);
   }

   @Override
   public final boolean isCompleting() {
      return true;
   }

   @Override
   public final void onCancelled(Throwable cause) {
      // The continuation receives the job, not the cause.
      this.continuation.onParentCancelled(this.getJob());
   }
}
