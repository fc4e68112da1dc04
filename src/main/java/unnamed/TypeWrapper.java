/*
 * Constant expression whose type is the getType result of the wrapped Annotated value; the module
 * argument is ignored.
 */
package unnamed;

public final class TypeWrapper extends ConstantExpression {
   public TypeWrapper(Annotated value) {
      super(value);
   }

   @Override
   public final KotlinType resolveType(ItemRepository module) {
      KotlinType type = ((Annotated)this.value).getType();
      return type;
   }

   public TypeWrapper(Object value) {
      super(value);
   }
}
