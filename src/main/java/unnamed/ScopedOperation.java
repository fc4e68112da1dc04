/*
 * BaseOperation variant that rejects null arguments and always reports the EmptyContext2 error
 * type.
 */
package unnamed;

public final class ScopedOperation extends BaseOperation {
   public ScopedOperation(ItemRepository lh, FqName fqName) {
      super(lh, fqName);
      lh.getClass();
      fqName.getClass();
   }

   @Override
   public final ErrorType getErrorType() {
      return EmptyContext2.INSTANCE;
   }
}
