/*
 * An abstract DeclaredType whose three with-methods return a TypeBuilder, and whose self() returns
 * this already typed as TypeBuilder.
 */
package unnamed;

public abstract class TypeBuilder extends DeclaredType {
   public abstract TypeBuilder withFlag(boolean flag);

   public abstract TypeBuilder withOptions(TypeParameters options);

   public abstract TypeBuilder withValue(TypeModifier value);

   @Override
   public final TypeBuilder self() {
      return this;
   }
}
