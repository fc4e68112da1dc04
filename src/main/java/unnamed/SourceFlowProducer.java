/*
 * Buffered flow operator that collects by running a scoped block over itself and the collector;
 * copyWith rebuilds it with a new context, capacity and overflow policy, keeping the source and
 * the upstream flow.
 */
package unnamed;

public final class SourceFlowProducer extends BufferedFlowOperator {
   public final SourceBlock source;

   public SourceFlowProducer(SourceBlock source, AsyncFlow flow, ExecutionContext context, int capacity, OverflowPolicy onBufferOverflow) {
      super(flow, context, capacity, onBufferOverflow);
      this.source = source;
   }

   @Override
   public final BufferedFlow copyWith(ExecutionContext context, int capacity, OverflowPolicy onBufferOverflow) {
      return new SourceFlowProducer(this.source, this.flow, context, capacity, onBufferOverflow);
   }

   @Override
   public final Object collectInto(SuspendSink collector, Continuation2 completion) {
      Object result = ExportHelper.runScoped(new SourceCollectBlock(this, collector, null), completion);
      // Results that are not suspended become unit.
      return result == CoroutineState2.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
   }
}
