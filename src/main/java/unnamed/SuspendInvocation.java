/*
 * Continuation frame for SuspendStateMachine.execute that holds saved locals and the label. On
 * resumption it stores the incoming result, sets the label's sign bit and re-enters execute with
 * this frame.
 */
package unnamed;

public final class SuspendInvocation extends BaseContinuation {
   public CancelableJob target;
   public Object result;
   public int label;
   public Object inputResult;
   public SuspendSink sink;
   public SuspendStateMachine state;
   public SuspendTarget scope;
   public final SuspendStateMachine owner;

   public SuspendInvocation(SuspendStateMachine owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object inputResult) {
      this.inputResult = inputResult;
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(null, this);
   }
}
