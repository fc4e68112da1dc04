/*
 * Collects the upstream flow through a transforming collector built from the downstream collector
 * and the emit context, returning the suspended marker or unit.
 */
package unnamed;

public final class FlowAdapter implements AsyncFlow {
   public final UpstreamFlow upstream;
   public final EmitContext context;

   public FlowAdapter(UpstreamFlow upstream, EmitContext context) {
      this.upstream = upstream;
      this.context = context;
   }

   @Override
   public final Object collect(SuspendSink collector, Continuation2 completion) {
      ValueRef nullOutCompletion = new ValueRef();
      TransformingCollector emitFnCollector = new TransformingCollector(nullOutCompletion, collector, this.context);
      Object result = this.upstream.collect(emitFnCollector, completion);
      // Any result other than the suspended marker is reported as unit.
      return result == CoroutineState2.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
   }
}
