/*
 * Lazy property accessor: invoking it calls the callable produced by the property's lazy getter,
 * and the property is returned as both callable and property.
 */
package unnamed;

public final class LazyCallable extends PropertyAccessor implements NullaryFunction {
   public final LazyProperty property;

   public LazyCallable(LazyProperty property) {
      this.property = property;
   }

   @Override
   public final Object invoke() {
      return ((LazyCallable) this.property.lazyGetter.getValue()).call();
   }

   @Override
   public final CallableImpl getCallable() {
      return this.property;
   }

   @Override
   public final PropertyModel getProperty() {
      return this.property;
   }
}
