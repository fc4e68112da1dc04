/*
 * A fold step over coroutine context elements. For each OtelContextElement, its OpenTelemetry
 * Context is attached to the shared storage, and the returned scope and the element go into the
 * next free slot of the state's parallel arrays. Other elements leave the state unchanged.
 */
package unnamed;

import io.opentelemetry.context.Context;

public final class ContextAttacher implements Function2 {
   @Override
   public final Object invoke(Object stateObj, Object elementObj) {
      ThreadContextState state = (ThreadContextState)stateObj;
      CoroutineContextElement element = (CoroutineContextElement)elementObj;
      if (element instanceof OtelContextElement) {
         OtelContextElement otelElement = (OtelContextElement)element;
         CoroutineContext coroutineContext = state.coroutineContext;
         Context otelContext = otelElement.otelContext;
         ContextScope scope = ContextScopes.storage.attach(otelContext);
         Object[] values = state.values;
         int index = state.count;
         values[index] = scope;
         state.elements[index] = otelElement;
         state.count = index + 1;
      }

      return state;
   }
}
