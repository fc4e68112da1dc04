/*
 * Wraps an int constant, types it as Kotlin's UInt and prints it as a toUInt() call.
 */
package unnamed;

public final class UnsignedIntLiteral extends AbstractObjectWrapper {
   public UnsignedIntLiteral(int j) {
      super(j);
   }

   @Override
   public KotlinType resolveType(ItemRepository module) {
      ClassSymbol symbol = ModuleLookups.findClass(module, BuiltinClassIds.UINT);
      BasicType type;
      // A missing class and a missing default type both end in the same error-type fallback.
      if (symbol != null) {
         type = symbol.getDefaultType();
      } else {
         type = null;
      }
      // falls back to an error type when UInt cannot be resolved
      return type == null ? ErrorTypeFactory.createErrorType(ErrorReason.NOT_FOUND_UNSIGNED_TYPE, "UInt") : type;
   }

   @Override
   public String toString() {
      // For example, 5 prints as "5.toUInt()".
      return ((Number)this.value).intValue() + ".toUInt()";
   }
}
