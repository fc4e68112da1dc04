/*
 * Runs a two-argument suspend function as a small state machine. The first resume invokes block
 * with the receiver and this continuation, the second returns the delivered result, and any later
 * resume fails.
 */
package unnamed;

public final class CoroutineInvoker extends SuspendBody {
   public final SuspendFunction block;
   public int state;
   public final Object receiver;

   public CoroutineInvoker(SuspendFunction block, Object receiver, Continuation2 continuation) {
      super(continuation);
      this.block = block;
      this.receiver = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.state) {
      case 0:
         // The state moves on before block is invoked, so if block suspends and later resumes this
         // object, the call lands in case 1.
         this.state = 1;
         StringUtils3.throwOnFailure(result);
         SuspendFunction block = this.block;
         ZipUtils.checkFunctionArity(2, block);
         return block.invoke(this.receiver, this);
      case 1:
         this.state = 2;
         StringUtils3.throwOnFailure(result);
         return result;
      default:
         ExceptionUtils.fail("This coroutine had already completed");
         return null;
      }
   }
}
