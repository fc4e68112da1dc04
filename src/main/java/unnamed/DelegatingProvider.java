/*
 * Wraps computation in a ComputationAdapter built with 10 inside a LazyValue; getDelegate returns
 * that value's invoke() result cast to ErrorType.
 */
package unnamed;

public final class DelegatingProvider extends DelegatedType {
   public final LazyValue delegate;

   public DelegatingProvider(ModuleContext moduleContext, o13 computation) {
      super();
      delegate = new LazyValue(moduleContext, new ComputationAdapter(computation, 10));
   }

   @Override
   public final ErrorType getDelegate() {
      return (ErrorType)this.delegate.invoke();
   }
}
