/*
 * Cancellable continuation bound to a job. When asked why it was cancelled, it prefers the job's
 * root cause while the job is finishing. Otherwise it uses the cause of an exceptional completion,
 * and failing both it falls back to the parent's cancellation exception.
 */
package unnamed;

public final class AwaitContinuation extends CancellableContinuation {
   public final Job job;

   @Override
   public final String getDebugName() {
      return "AwaitContinuation";
   }

   @Override
   public final Throwable getCancellationCause(ParentJob parent) {
      Object state = this.job.getState();
      Throwable result;
      if (state instanceof FinishingState) {
         Throwable cause = ((FinishingState)state).getRootCause();
         if (cause != null) {
            return cause;
         }
      }

      if (state instanceof ExceptionalCompletion) {
         result = ((ExceptionalCompletion)state).cause;
      } else {
         result = parent.getCancellationException();
      }

      return result;
   }

   public AwaitContinuation(Continuation2 delegate, Job job) {
      super(1, delegate);
      this.job = job;
   }
}
