/*
 * A continuation that holds the latest result and a state word for a Coroutine delegate, and hands
 * itself back to that delegate's execute each time it is resumed.
 */
package unnamed;

public final class CoroutineContinuation extends BaseContinuation {
   public final Coroutine delegate;
   public Object result;
   public Dispatcher flow;
   public int state;
   public Coroutine launcher;


   public CoroutineContinuation(Coroutine delegate, BaseContinuation completion) {
      super(completion);
      this.delegate = delegate;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of state without touching the lower bits before re-entering the delegate,
      // which can read both result and state from this object.
      this.state |= Integer.MIN_VALUE;
      return this.delegate.execute(this);
   }
}
